/*
 * Wraps media content and, once over-scroll mode is switched on, closes the hosting screen on a
 * long enough vertical swipe. dispatchTouchEvent records the Y position at touch-down and, at
 * touch-up, compares the distance against the system touch slop. Every event is still passed on to
 * the children.
 */
package com.galmevo.bts.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MediaBrowseLayout extends FrameLayout{
    /**
     * System distance in pixels that a touch must travel before it counts as a drag rather than a
     * tap.
     */
    private int mTouchSlop;
    private float startY;

    private boolean isOverScroll;

    public MediaBrowseLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MediaBrowseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaBrowseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Set by the owner; while false, swipes are passed through and never close the screen.
     */
    public void setOverScroll(boolean overScroll) {
        isOverScroll = overScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                startY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_UP:{
                // Either direction counts: with a slop of 24px, a down at 300 and an up at 350
                // give 50 > 24.
                if (Math.abs(ev.getY() - startY) > mTouchSlop) {
                    if(isOverScroll){
                        // The context must be an Activity, or this cast throws.
                        Activity activity = (Activity) getContext();
                        activity.onBackPressed();
                    }
                }
            }
            break;
        }
        // Called in every case, so children still receive the full gesture even when back is
        // triggered.
        return super.dispatchTouchEvent(ev);
    }
}
