package com.taltetix.newway.bean;

/** A picture in question HTML: its src, and the width and height written on the tag ("" when absent). */
public class ImageBean {
    /**
     * Width and height stay strings, and "" does not parse as a number, so check before parsing.
     */
    private String url, width, height;

    public ImageBean(String url, String width, String height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
