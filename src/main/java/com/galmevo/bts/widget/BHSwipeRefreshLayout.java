/*
 * Extends SwipeRefreshLayout so that sideways drags go to children instead of starting a
 * pull-to-refresh, and so that refresh is allowed only while the content is scrolled to the top.
 * Touch interception latches per gesture, while isScrollTop, fed by setScrollTop or a bound
 * AppBarLayout, drives the enabled state.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galmevo.bts.R;

/**
 * 自定义swipeRefreshLayout 拦截touch事件
 */

public class BHSwipeRefreshLayout extends SwipeRefreshLayout {

    private float mStartX;
    private float mStartY;
    //是否拦截
    private boolean isIntercept;
    /**
     * Starts true so refresh is enabled until told otherwise.
     */
    private boolean isScrollTop = true;

    public BHSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BHSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    private void init() {
        setProgressBackgroundColorSchemeResource(R.color.CB);
        setColorSchemeResources(R.color.CM);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        // 滑动距离和角度的判断,解决左右滑动item的时候,触发SwipeRefreshLayout的下拉刷新
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mStartY = ev.getY();
            // Each new gesture resets the latch.
            isIntercept = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float offsetX = ev.getX() - mStartX;
            float offsetY = ev.getY() - mStartY;
            // 左右滑动的时候不去执行父类方法
            if (Math.abs(offsetX) > offsetY || isIntercept) {
                isIntercept = true;
                return b;
            }
        }
        b = super.onInterceptTouchEvent(ev);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Re-applies the scroll-top state, so a refresh that stopped while scrolled away leaves
        // the layout disabled.
        setEnabled(isScrollTop);
    }

    public void setScrollTop(boolean scrollTop) {
        isScrollTop = scrollTop;
        if (isScrollTop) {
            setEnabled(true);
        } else if (!isRefreshing()) {
            setEnabled(false);
        }
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded, which counts as top.
                setScrollTop(i == 0);
            }
        });
    }

    public void finishRefresh() {
        // Stops the spinner 500 ms later, on the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, 500);
    }
}
