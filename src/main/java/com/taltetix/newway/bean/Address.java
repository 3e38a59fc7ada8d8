/*
 * Holds one postal address as six strings: province, city and county names, street, receiver and
 * contact. Each field has a getter and setter that store the value as given, with no checks, so
 * any field may be null until it is set.
 */
package com.taltetix.newway.bean;

public class Address {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String  district_province_name,district_city_name,district_county_name,street,reciever,contact;

    public String getDistrict_province_name() {
        return district_province_name;
    }

    public void setDistrict_province_name(final String district_province_name) {
        this.district_province_name = district_province_name;
    }

    public String getDistrict_city_name() {
        return district_city_name;
    }

    public void setDistrict_city_name(final String district_city_name) {
        this.district_city_name = district_city_name;
    }

    public String getDistrict_county_name() {
        return district_county_name;
    }

    public void setDistrict_county_name(final String district_county_name) {
        this.district_county_name = district_county_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public String getReciever() {
        return reciever;
    }

    public void setReciever(final String reciever) {
        this.reciever = reciever;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }
}
