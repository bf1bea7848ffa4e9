/*
 * Title view contract that also reports its content's left, top, right and bottom edges.
 */
package com.galmevo.bts.widget.indicator;

/**
 * 能测量自身位置的PagerTitleView
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}
