/*
 * Holds one option row: option text, an answer typed as CharSequence (which accepts spanned text
 * as well as String) and three int markers, clear, right and write, each starting at 0.
 */
package com.taltetix.newway.bean;

public class Write {
    String option;

    public int getClear() {
        return clear;
    }

    public void setClear(final int clear) {
        this.clear = clear;
    }

    int clear=0;

    public int getRight() {
        return right;
    }

    public void setRight(final int right) {
        this.right = right;
    }

    int right=0;
    public int getWrite() {
        return write;
    }

    public void setWrite(final int write) {
        this.write = write;
    }

    int write=0;
    public String getOption() {
        return option;
    }

    public void setOption(final String option) {
        this.option = option;
    }

    public CharSequence getAnswer() {
        return Answer;
    }

    public void setAnswer(final CharSequence answer) {
        Answer = answer;
    }

    /**
     * The field is named Answer with a capital letter, so setAnswer assigns to it without needing
     * this.
     */
    CharSequence Answer;
}
