/*
 * Page scroll state codes, with values matching ViewPager's SCROLL_STATE constants.
 */
package com.galmevo.bts.widget.indicator;

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0; // 页面结束滑动状态
    int SCROLL_STATE_DRAGGING = 1; // 页面正在被拖拽
    int SCROLL_STATE_SETTLING = 2; // 手放开，ViewPager继续滑动。这时经过SCROLL_STATE_IDLE， SCROLL_STATE_SETTLING， SCROLL_STATE_IDLE
}
