/*
 * Holds one middle row of a two-level expandable list: getLevel and getItemType both return 1, and
 * the Person rows it can expand to are kept by AbstractExpandableItem. The constructor fills only
 * the shown text; ids, score and start and end times are set afterwards through the setters.
 */
package com.taltetix.newway.question.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Second-level row of an expandable list (type 1), under a Friend, with Person rows under it.
 * schedule is the row's second line; a live lesson also has its start and end ("yyyy-MM-ddHH:mm").
 */
public class FriendItem extends AbstractExpandableItem<Person> implements MultiItemEntity {
    public String title;
    public int sort;
    public String schedule;
    /**
     * Null until setStart or setEnd; Help.dateToStamp turns this form into milliseconds.
     */
    public String start, end;
    public String id;
    public String paperID;
    public double okPercent;
    /**
     * Starts at -1 rather than 0, so a row whose setUpOpen was never called can be told apart from
     * one set to 0.
     */
    public int upOpen = -1;

    public FriendItem(String title, int sort, String schedule) {
        this.title = title;
        this.sort = sort;
        this.schedule = schedule;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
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

    public double getOkPercent() {
        return okPercent;
    }

    public void setOkPercent(double okPercent) {
        this.okPercent = okPercent;
    }

    public int getUpOpen() {
        return upOpen;
    }

    public void setUpOpen(int upOpen) {
        this.upOpen = upOpen;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
