/*
 * Horizontal scroll view that claims horizontal drags at its left or right end, so a parent cannot
 * intercept them, and reports taps through a GestureDetector as clicks. Each ACTION_DOWN records
 * the start point and allows a click. A drag at an end that moves further than the touch slop
 * cancels the click. Scroll changes are passed on to an optional listener.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

public class BHHorizontalScrollView extends HorizontalScrollView {
    private GestureDetector mGestureDetector;
    private float mStartY;
    private float mStartX;
    private View.OnClickListener mOnClickListener;
    /**
     * Set true on each ACTION_DOWN and cleared by an end-of-scroll drag past the touch slop;
     * onSingleTapUp fires the click only while it is still true.
     */
    private boolean isClick;
    private OnScrollChanged mOnScrollChanged;

    public BHHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public BHHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BHHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A click fires only if a listener is set and isClick is still true; the listener
                // receives this view.
                if (mOnClickListener != null && isClick) {
                    mOnClickListener.onClick(BHHorizontalScrollView.this);
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    public void setBHOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnBHScrollChangeListener(OnScrollChanged l) {
        mOnScrollChanged = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mStartY = ev.getY();
            isClick = true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = ev.getX();
            float dX = curX - mStartX;

            // At a horizontal edge and dragging further outward: keep the parent from intercepting
            if (!canScrollHorizontally(-1) && dX > 0) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    // dX is measured from the down point, not from the last move; with a slop of
                    // 24px, dX 10 keeps the click and dX 30 cancels it. Returning true consumes
                    // the move, so neither the gesture detector nor super sees it.
                    isClick = isClick && Math.abs(dX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    return true;
                }
            }

            // Mirror case for the right end: the view cannot scroll further right and the finger
            // moves left.
            if (!canScrollHorizontally(1) && dX < 0) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    isClick = isClick && Math.abs(dX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    return true;
                }
            }
        }
        // The detector sees every down and up event and only the moves that were not consumed at
        // an end, and it still reports taps to onSingleTapUp.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }
}
