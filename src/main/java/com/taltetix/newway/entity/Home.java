package com.taltetix.newway.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An entry of the mine tab's list: a section title (name and picture) or a HomeItem row. */
public class Home extends SectionEntity<HomeItem> {
    /**
     * Resource ids for a section title's text and picture; rows use HomeItem instead.
     */
    private int name;
    private int image;

    /**
     * The header text is kept by SectionEntity; the adapter shows getName instead.
     */
    public Home(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public Home(HomeItem item) {
        super(item);
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
