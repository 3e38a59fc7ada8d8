package com.taltetix.newway.entity;

/** A row of the mine tab: its picture, its name (a string resource) and, for state 1, a switch instead of the arrow. */
public class HomeItem {
    /**
     * image and name are resource ids. The image shows only when state is not 1.
     */
    private int image;
    private int name;
    private int state;

    public HomeItem(int image, int name, int state) {
        this.image = image;
        this.name = name;
        this.state = state;
    }

    public int getImage() {
        return image;
    }

    public int getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
