/*
 * Holds one answered question: practice and question ids, answer text, time spent stored as a
 * string, content, and three int markers. All fields are package-private with plain getters and
 * setters and no checks.
 */
package com.taltetix.newway.bean;

public class MyQuestion {


    public int getUpRadio() {
        return upRadio;
    }

    public void setUpRadio(final int upRadio) {
        this.upRadio = upRadio;
    }

    /**
     * upRadio starts at 0, while selectIndex and lastIndex start at -1.
     */
    int upRadio=0;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(final int selectIndex) {
        this.selectIndex = selectIndex;
    }

    int selectIndex=-1;

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(final int lastIndex) {
        this.lastIndex = lastIndex;
    }

    int lastIndex=-1;

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    String content;

    public String getPracticeID() {
        return practiceID;
    }

    public void setPracticeID(final String practiceID) {
        this.practiceID = practiceID;
    }

    public String getQuesID() {
        return quesID;
    }

    public void setQuesID(final String quesID) {
        this.quesID = quesID;
    }

    String practiceID,quesID,answer,spend;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public String getSpend() {
        return spend;
    }

    public void setSpend(final String spend) {
        this.spend = spend;
    }
}
