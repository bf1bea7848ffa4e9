package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * A tab title: the title text and, after it, a small crumb count. Selected titles are bold in the
 * main text colour, the others regular in the lighter one. The side padding comes from the adapter.
 */
public class PaddingIndicatorTitleView extends LinearLayout implements IMeasurablePagerTitleView {
    protected TextView mTitle;
    protected TextView mCrumb;

    public PaddingIndicatorTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCrumb = new TextView(context);
        mCrumb.setSingleLine();
        mCrumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mCrumb.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = UIUtils.dpToPx(2f);
        // Sits on the title's baseline (LinearLayout aligns baselines by default).
        addView(mCrumb, lp);
    }

    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * A count above 0 is shown after the title; 0 or less hides it.
     */
    public void setCrumbCount(int crumbCount) {
        if (crumbCount > 0) {
            mCrumb.setText(String.valueOf(crumbCount));
            mCrumb.setVisibility(VISIBLE);
        } else {
            mCrumb.setVisibility(GONE);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.CT_1));
        mCrumb.setTextColor(SkinCompatResources.getInstance().getColor(R.color.CT_1));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        mTitle.setTypeface(Typeface.DEFAULT);
        mTitle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.CT_3));
        mCrumb.setTextColor(SkinCompatResources.getInstance().getColor(R.color.CT_3));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * The content edges are those of the title text, in the coordinates of the title row.
     */
    @Override
    public int getContentLeft() {
        return getLeft() + mTitle.getLeft() + mTitle.getPaddingLeft();
    }

    @Override
    public int getContentTop() {
        return getTop() + mTitle.getTop() + mTitle.getPaddingTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + mTitle.getRight() - mTitle.getPaddingRight();
    }

    @Override
    public int getContentBottom() {
        return getTop() + mTitle.getBottom() - mTitle.getPaddingBottom();
    }
}
