/*
 * Leaf row of the expandable list: getItemType returns 2, and having no sub-items it cannot be
 * expanded further. The constructor sets only the two shown texts.
 */
package com.taltetix.newway.question.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** Third-level row of an expandable list (type 2): a name and its second line. */
public class Person implements MultiItemEntity {
    public String name;
    public String content;
    public String id;
    public String paperID;
    /**
     * A double, unlike FriendItem's text schedule; stays 0.0 until setSchedule, as id and paperID
     * stay null.
     */
    public double schedule;

    public Person(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public double getSchedule() {
        return schedule;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
