/*
 * Supplies equal-weight tab titles with 17dp side padding and a 34dp-wide, 2dp-tall line indicator
 * for a CommonNavigator, built from the caller's title array. Title views take their selected
 * state from the registered ViewPager and show any crumb count stored under their text. Tapping a
 * title switches the pager. setCrumbCount and changeTitleTxt update state and then call
 * notifyDataSetChanged so the titles are rebuilt.
 */
package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class PaddingNavigatorAdapter extends CommonNavigatorAdapter {
    private ViewPager mViewPager;
    private String[] titles;
    private int count;
    /**
     * Keyed by title text; after changeTitleTxt, a count stored under the old text no longer
     * shows.
     */
    private HashMap<String, Integer> crumbData = new HashMap<>();

    /**
     * The array reference is kept, so changeTitleTxt writes into the caller's array.
     */
    public PaddingNavigatorAdapter(String[] titles) {
        if (titles == null || titles.length == 0) {
            count = 0;
            return;
        }
        this.count = titles.length;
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
        PaddingIndicatorTitleView titleView = new PaddingIndicatorTitleView(context);
        titleView.setPadding(UIUtils.dpToPx(17.0f), 0, UIUtils.dpToPx(17.0f), 0);
        titleView.setText(titles[index]);
        // Without a registered ViewPager every tab starts deselected, and taps do nothing.
        if (mViewPager != null && mViewPager.getCurrentItem() == index) {
            titleView.onSelected(index, getCount());
        } else {
            titleView.onDeselected(index, getCount());
        }
        Integer crumbCount = crumbData.get(titles[index]);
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
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Receives an empty width list; unlike the home adapter, this adapter records no title
        // widths.
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context, new ArrayList<Integer>());
        linePagerIndicator.setMode(2);
        linePagerIndicator.setColors(SkinCompatResources.getInstance().getColor(R.color.CM));
        float lhPx = UIUtils.dpToPx(2.0f);
        linePagerIndicator.setLineWidth(UIUtils.dpToPx(34.0f));
        linePagerIndicator.setLineHeight(lhPx);
        // The corner radius equals the 2dp line height.
        linePagerIndicator.setRoundRadius(lhPx);
        return linePagerIndicator;
    }

    @Override
    public float getTitleWeight(int index) {
        return 1.0f;
    }

    public void setCrumbCount(String title, int crumbCount) {
        crumbData.put(title, crumbCount);
        notifyDataSetChanged();
    }

    public void changeTitleTxt(int index, String txt) {
        // Indices at or past the end are ignored, as is any call when the adapter was built with
        // no titles.
        if (titles != null && index < titles.length) {
            titles[index] = txt;
            notifyDataSetChanged();
        }
    }
}
