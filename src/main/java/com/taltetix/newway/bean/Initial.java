package com.taltetix.newway.bean;

/** An entry of the question tab's strip: its picture and name. */
public class Initial {
    /**
     * Until set, image is 0 and name is null.
     */
    private int image;
    private String name;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
