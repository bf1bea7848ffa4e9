package com.galmevo.bts.widget.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.mzbanner.holder.MZHolderCreator;
import com.galmevo.bts.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager banner. Each page gets its own holder from the creator. With more than one item the
 * pages wrap around and, once started, advance every DELAY ms; a touch holds the advance until it
 * ends. The indicator is a row of dots at the bottom, the current one opaque.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;
    /**
     * Pages offered per item when there is more than one, so swiping either way can go on a long
     * time before an end is reached.
     */
    private static final int LOOP_FACTOR = 500;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private final List<View> mIndicators = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private boolean mIsOpenMZEffect = true;
    private boolean mIsPlaying;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsPlaying && mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context) {
        super(context);
        init();
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mViewPager = new ViewPager(getContext());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(getContext());
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = UIUtils.dpToPx(8f);
        addView(mIndicatorContainer, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(realPosition(position));
            }
        });
    }

    /**
     * With the effect on, the neighbouring pages show at the sides, scaled down.
     */
    public void setIsOpenMZEffect(boolean openMZEffect) {
        mIsOpenMZEffect = openMZEffect;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isPlay() {
        return mIsPlaying;
    }

    /**
     * Replaces the pages. A running advance keeps running.
     */
    public void setPages(List<T> datas, MZHolderCreator holderCreator) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolderCreator = holderCreator;

        if (mIsOpenMZEffect) {
            int side = UIUtils.dpToPx(30f);
            mViewPager.setPadding(side, 0, side, 0);
            mViewPager.setClipToPadding(false);
            setClipChildren(false);
            mViewPager.setPageMargin(UIUtils.dpToPx(10f));
            mViewPager.setPageTransformer(false, new ScalePageTransformer());
        } else {
            mViewPager.setPadding(0, 0, 0, 0);
            mViewPager.setClipToPadding(true);
            mViewPager.setPageMargin(0);
            mViewPager.setPageTransformer(false, null);
        }

        mViewPager.setAdapter(new BannerPagerAdapter());
        // Start in the middle of the looped range, on the first item.
        int start = mDatas.size() > 1 ? (LOOP_FACTOR / 2) * mDatas.size() : 0;
        mViewPager.setCurrentItem(start, false);
        initIndicators();
    }

    public void start() {
        if (mViewPager.getAdapter() == null) {
            return;
        }
        mIsPlaying = true;
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, DELAY);
    }

    public void pause() {
        mIsPlaying = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    /**
     * Stops the advance for good; setPages and start bring the banner back.
     */
    public void destory() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the advance; it restarts the full delay when let go.
        if (mIsPlaying) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(mLoopRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    mHandler.removeCallbacks(mLoopRunnable);
                    mHandler.postDelayed(mLoopRunnable, DELAY);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, DELAY);
        }
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        // One item has nothing to indicate.
        if (mDatas.size() <= 1) {
            return;
        }
        int size = UIUtils.dpToPx(6f);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(0xFFFFFFFF);
            dot.setBackground(drawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mIndicatorContainer.addView(dot, lp);
            mIndicators.add(dot);
        }
        updateIndicators(realPosition(mViewPager.getCurrentItem()));
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setAlpha(i == current ? 1f : 0.4f);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size() > 1 ? mDatas.size() * LOOP_FACTOR : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = realPosition(position);
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Scales pages down as they move away from the centre, to 90% one page away.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(View page, float position) {
            // position is measured from the padded left edge, so the centred page sits at the
            // padding's share of the page width.
            ViewPager pager = (ViewPager) page.getParent();
            float pageWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            float offset = pageWidth > 0 ? (float) pager.getPaddingLeft() / pageWidth : 0;
            float distance = Math.min(1f, Math.abs(position - offset));
            float scale = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
