/*
 * Bundles the values for one event: course and live-course names and ids, test names and item ids,
 * a head name and path, a phone number, a child list of unspecified element type, and several int
 * counters and markers. Every field has a getter and setter that store the value as given. All
 * fields except phone and num are also public, so they can be read directly.
 */
package com.taltetix.newway.bean;

import java.util.ArrayList;

public class MyEvent  {
    public String courseName;
    /**
     * Typed ArrayList<?>, so callers of getChildList must cast the elements. The setter keeps the
     * list reference it is given rather than a copy.
     */
    public  ArrayList<?>childList;

    public String courseId;
     public String testName,headPath,testItemId,testMyItemId,headName;
    public String getHeadName() {
        return headName;
    }

    public void setHeadName(final String headName) {
        this.headName = headName;
    }

    /**
     * Starts at -1 rather than Java's default 0, so a fresh event reports -1 until setPayState is
     * called.
     */
    public int payState=-1;

    public int getPayState() {
        return payState;
    }

    public void setPayState(final int payState) {
        this.payState = payState;
    }

    public String getTestMyItemId() {
        return testMyItemId;
    }

    public void setTestMyItemId(final String testMyItemId) {
        this.testMyItemId = testMyItemId;
    }

    public String getTestItemId() {
        return testItemId;
    }

    public void setTestItemId(final String testItemId) {
        this.testItemId = testItemId;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(final String headPath) {
        this.headPath = headPath;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(final String testName) {
        this.testName = testName;
    }

    public int getDown() {
        return down;
    }

    public void setDown(final int down) {
        this.down = down;
    }

    /**
     * down, colorBg, stateSize, upLun and num start at 0; indexSum gets 0 by Java default.
     */
    public int down = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    /**
     * Like payState, index starts at -1 until it is set.
     */
    public int index = -1;
    public int indexSum;

    public int getIndexSum() {
        return indexSum;
    }

    public void setIndexSum(final int indexSum) {
        this.indexSum = indexSum;
    }


    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(final int colorBg) {
        this.colorBg = colorBg;
    }

    public int colorBg=0;

    public ArrayList<?> getChildList() {
        return childList;
    }

    public void setChildList(final ArrayList<?> childList) {
        this.childList = childList;
    }



    public int getStateSize() {
        return stateSize;
    }

    public void setStateSize(final int stateSize) {
        this.stateSize = stateSize;
    }

    public int stateSize=0;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(final String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(final String courseId) {
        this.courseId = courseId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * phone and num are package-private, unlike the other fields, so outside this package they are
     * reachable only through their accessors.
     */
    String phone;

    public int getUpLun() {
        return upLun;
    }

    public void setUpLun(final int upLun) {
        this.upLun = upLun;
    }

    public int upLun=0;
    public String courseLiveName;

    public String getCourseLiveName() {
        return courseLiveName;
    }

    public void setCourseLiveName(final String courseLiveName) {
        this.courseLiveName = courseLiveName;
    }

    /**
     * Leaves every field at its declared default; strings and childList stay null.
     */
    public MyEvent(){

    }

    public int getNum() {
        return num;
    }

    public void setNum(final int num) {
        this.num = num;
    }

    int num=0;
}
