/*
 * Builds a tab row from a CommonNavigatorAdapter: init() asks the adapter for one title view per
 * page plus an indicator, stacking the indicator behind the titles. It rebuilds whenever the
 * adapter reports a change or the navigator is attached. Each layout pass records the laid-out
 * bounds of every title into mPositionDataList and hands that list to the indicator. Pager
 * callbacks (onPageScrolled, onPageSelected, onPageScrollStateChanged) then drive the titles, the
 * indicator and, outside adjust mode, the scroll position. Because positions exist only after
 * layout, scrolling does nothing until the first layout has run.
 */
package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles out in one row with the adapter's indicator behind them. In adjust
 * mode the titles share the width by their weights; otherwise they keep their own widths and the
 * row scrolls to keep the current title in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode; every scrolling step checks for that and skips.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Kept across rebuilds and clamped to the new page count in init().
     */
    private int mCurrentIndex;
    /**
     * Scrolling code only reads this against SCROLL_STATE_IDLE.
     */
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    /**
     * -1 means no earlier offset is known yet, so the first scroll call reports no leave/enter.
     */
    private float mLastPositionOffsetSum = -1;
    /**
     * One entry per title child, in child order. It is empty until the first layout after each
     * init().
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Registered on the current adapter, so any data change throws away and rebuilds all child
     * views.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again neither rebuilds nor registers the observer twice.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Runs even for a null adapter, leaving empty containers and no indicator.
        init();
    }

    /**
     * Throws away the old views and asks the adapter for new ones.
     */
    private void init() {
        removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;

        FrameLayout content = new FrameLayout(getContext());
        mIndicatorContainer = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator is added first so it is drawn behind the titles.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // mAdjustMode is read only here, so changing it takes effect at the next rebuild.
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the row to the full width when the titles are narrower than the scroll
            // view.
            mScrollView.setFillViewport(true);
            // Wrap-content width lets the row grow wider than the navigator so it can scroll.
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Example: index 5 with 3 pages becomes 2; with 0 pages it becomes 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Title views that are not Views are skipped and add no child.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width plus weight shares the width: weights 1, 1 and 2 on 400 px give
                    // 100, 100 and 200 px.
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(i);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mTitleContainer is null until init() has run once.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Read after super.onLayout so the titles already have their final bounds.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Once laid out, show the current page selected, with no scroll offset in progress.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            // Reapplies selection and scroll for mCurrentIndex once real bounds exist, for example
            // after a rebuild.
            onPageSelected(mCurrentIndex);
            onPageScrolled(mCurrentIndex, 0, 0);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // Bounds are relative to the title container, which starts at the left of the
            // scrolling content, so they serve directly as scroll positions.
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Measurable titles supply their content bounds, such as the text extent; other titles
            // use their full bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleContainer.getChildCount();
        // Titles being left and entered hear how far the swipe has got.
        float offsetSum = position + positionOffset;
        // Needs a partial offset, an existing next title and an earlier offset to compare.
        // Example: a sum going from 1.3 to 1.4 means leftToRight is true.
        if (positionOffset > 0 && position + 1 < count && mLastPositionOffsetSum >= 0) {
            boolean leftToRight = offsetSum > mLastPositionOffsetSum;
            View current = mTitleContainer.getChildAt(position);
            View next = mTitleContainer.getChildAt(position + 1);
            if (current instanceof IPagerTitleView) {
                ((IPagerTitleView) current).onLeave(position, count, positionOffset, leftToRight);
            }
            if (next instanceof IPagerTitleView) {
                ((IPagerTitleView) next).onEnter(position + 1, count, positionOffset, leftToRight);
            }
        }
        // Stored on every call, so direction always compares with the immediately preceding call.
        mLastPositionOffsetSum = offsetSum;

        // The row follows the swipe so the title under way stays centred where it can be.
        if (mScrollView != null && !mPositionDataList.isEmpty() && position >= 0 && position < mPositionDataList.size()) {
            // On the last page the next index is clamped to itself, so the scroll holds still
            // there.
            int nextIndex = Math.min(mPositionDataList.size() - 1, position + 1);
            PositionData current = mPositionDataList.get(position);
            PositionData next = mPositionDataList.get(nextIndex);
            // Example: a 400 px scroll view with centres at 500 and 700 gives targets 300 and 500;
            // at an offset of 0.5 it scrolls to 400, clamped by the scroll view to its range.
            float currentScroll = current.horizontalCenter() - mScrollView.getWidth() / 2f;
            float nextScroll = next.horizontalCenter() - mScrollView.getWidth() / 2f;
            mScrollView.scrollTo((int) (currentScroll + (nextScroll - currentScroll) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        mCurrentIndex = position;
        int count = mTitleContainer.getChildCount();
        // Every title gets exactly one call: onSelected for the chosen page and onDeselected for
        // all others.
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // A jump without a swipe (a title tap with smooth scroll off) still brings the title into view.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE && mScrollView != null
                && position >= 0 && position < mPositionDataList.size()) {
            // Only when idle, since during a swipe onPageScrolled already moves the row step by
            // step.
            PositionData data = mPositionDataList.get(position);
            mScrollView.smoothScrollTo((int) (data.horizontalCenter() - mScrollView.getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onLayout and onPageSelected can tell whether a swipe is under way.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Goes through the adapter, which reaches mObserver and rebuilds the row.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching always rebuilds the views from the current adapter.
        init();
    }

    /**
     * Detaching leaves the views and the adapter observer in place.
     */
    @Override
    public void onDetachFromMagicIndicator() {
    }
}
