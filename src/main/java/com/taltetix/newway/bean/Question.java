/*
 * Wraps a single is_live string, which is null until set.
 */
package com.taltetix.newway.bean;

public class Question {
    String is_live;

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

}
