/*
 * Scrolls horizontally but lets the parent take back vertical drags. The down position is recorded
 * on ACTION_DOWN, and each ACTION_MOVE compares the horizontal and vertical distance from it. A
 * mostly vertical move is not passed to the superclass and releases any earlier request that the
 * parent not intercept. Every other event goes to the superclass handler.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ConflictHorizontalScrollView extends BHHorizontalScrollView {
    /**
     * Touch-down coordinates kept between calls so each move can be measured against where the
     * gesture began.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public ConflictHorizontalScrollView(Context context) {
        super(context);
    }

    public ConflictHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConflictHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bret = false;
        float tmpx = event.getX();
        float tmpy = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = tmpx;
                mDownPosY = tmpy;
                break;
            case MotionEvent.ACTION_MOVE:
                // 表明在垂直方向滑动
                if (Math.abs(tmpx - mDownPosX) < Math.abs(tmpy - mDownPosY)) {
                    // Vertical dominates here: after a down at (100,100), a move to (110,140)
                    // gives 10 < 40, so the parent is again allowed to intercept and can scroll
                    // vertically.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // Returns false without calling super, so this view does not scroll for a
                    // vertical move.
                    return bret;
                }
                // 水平方向滑动
        }
        // Reached by down, up, cancel and horizontal moves; MOVE is the last case, so it falls
        // through to here with no break.
        bret = super.onTouchEvent(event);
        return bret;
    }
}
