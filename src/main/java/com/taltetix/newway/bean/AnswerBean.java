package com.taltetix.newway.bean;

/** A cell of the essay answer card: the question's number and the answer written for it. */
public class AnswerBean {
    /**
     * Until set, number is 0 and upSelect is null.
     */
    private int number;
    private String upSelect;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUpSelect() {
        return upSelect;
    }

    public void setUpSelect(String upSelect) {
        this.upSelect = upSelect;
    }
}
