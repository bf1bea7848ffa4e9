package com.galmevo.bts.widget.indicator;

/**
 * Where one title sits inside the navigator: its outer bounds and the bounds of its content
 * (the text), both in the coordinates of the title row.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
