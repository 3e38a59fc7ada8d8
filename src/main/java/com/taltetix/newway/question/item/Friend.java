/*
 * A top-level row for an expandable multi-type list, holding display strings and, through its
 * expandable base class, FriendItem children.
 */
package com.taltetix.newway.question.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Friend extends AbstractExpandableItem<FriendItem> implements MultiItemEntity {
    public String id;
    public String title;
    public String accuracy;
    public String schedule;
    public String paperID;
    /**
     * Starts at -1; only setUpOpen changes it, and nothing in this class reads it except
     * getUpOpen.
     */
    public int upOpen = -1;

    public Friend(String title, String accuracy, String schedule) {
        this.accuracy = accuracy;
        this.title = title;
        this.schedule = schedule;
    }

    public int getUpOpen() {
        return upOpen;
    }

    public void setUpOpen(int upOpen) {
        this.upOpen = upOpen;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Both overrides return constant 0, so every Friend is a level-0 row of item type 0.
     */
    @Override
    public int getLevel() {
        return 0;
    }


    @Override
    public int getItemType() {
        return 0;
    }

}
