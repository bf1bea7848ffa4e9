/*
 * Builds home tab titles and a line indicator for a CommonNavigator, keyed by list position. Each
 * getTitleView call styles one tab from the registered ViewPager's current item, a first-tab badge
 * flag and a per-title crumb count. It also wires taps to switch pages and records the title's
 * measured width. The same width list is handed to the indicator, so tabs built later still feed
 * it. Setters change state and then call notifyDataSetChanged so the titles are rebuilt.
 */
package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HomeNavigatorAdapter extends CommonNavigatorAdapter {
    private ViewPager mViewPager;
    private List<String> titles;
    private int count;
    private boolean isShow;
    /**
     * Crumb counts are looked up by title text, so tabs with equal titles share one count.
     */
    private HashMap<String, Integer> crumbData = new HashMap<>();
    private int flag = -1;
    private List<Integer> titleViewWidths = new ArrayList<>();

    public HomeNavigatorAdapter(List<String> titles) {
        // A null or empty list leaves count at 0 and titles null.
        if (titles == null || titles.size() == 0) {
            count = 0;
            return;
        }
        this.count = titles.size();
        this.titles = titles;
    }

    public void registerViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void unregisterViewPager() {
        mViewPager = null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        HomeIndicatorTitleView titleView = new HomeIndicatorTitleView(context);
        titleView.setText(titles.get(index));

        // Without a registered ViewPager every tab is drawn deselected, and taps do nothing.
        if (mViewPager != null && mViewPager.getCurrentItem() == index) {
            titleView.onSelected(index, getCount());
        } else {
            titleView.onDeselected(index, getCount());
        }

        // The badge can only appear on tab 0.
        if (isShow && index == 0) {
            titleView.showBadge();
        } else {
            titleView.hideBadge();
        }

        Integer crumbCount = crumbData.get(titles.get(index));
        if (crumbCount != null) {
            titleView.setCrumbCount(crumbCount);
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        // UNSPECIFIED specs measure the title's natural width before any layout pass.
        titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = titleView.getTitle().getMeasuredWidth();
        // Widths are stored by tab index. The indicator holds this same list, so it sees widths
        // added after getIndicator.
        while (titleViewWidths.size() <= index) {
            // Pads with zeros so set() works when index jumps ahead: an empty list and index 2 get
            // three zeros, then slot 2 takes the width.
            titleViewWidths.add(0);
        }
        titleViewWidths.set(index, width);
        return titleView;
    }

    public void setBadgeShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context, titleViewWidths);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setColors(SkinCompatResources.getInstance().getColor(R.color.CMG_38));
        // The line is 8dp tall and offset 11dp via setYOffset.
        float lhPx = UIUtils.dpToPx(8.0f);
        linePagerIndicator.setLineHeight(lhPx);
        linePagerIndicator.setYOffset(UIUtils.dpToPx(11.0f));
        return linePagerIndicator;
    }

    @Override
    public float getTitleWeight(int index) {
        return 1.0f;
    }

    /**
     * Stored under the title string; a title that matches no tab stores a count that no tab reads.
     */
    public void setCrumbCount(String title, int crumbCount) {
        crumbData.put(title, crumbCount);
        notifyDataSetChanged();
    }
}
