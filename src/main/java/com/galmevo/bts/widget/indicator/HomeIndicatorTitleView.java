package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * The home-style tab title: 12dp side padding, a crumb count, and a red dot badge at the top
 * right that stays hidden until showBadge.
 */
public class HomeIndicatorTitleView extends PaddingIndicatorTitleView {
    private View mBadge;

    public HomeIndicatorTitleView(Context context) {
        super(context);
        setPadding(UIUtils.dpToPx(12f), 0, UIUtils.dpToPx(12f), 0);
        mBadge = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(SkinCompatResources.getInstance().getColor(R.color.CR));
        mBadge.setBackground(dot);
        mBadge.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(UIUtils.dpToPx(6f), UIUtils.dpToPx(6f));
        lp.leftMargin = UIUtils.dpToPx(2f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(mBadge, lp);
        // Raised from the row's centre to about the top of the title text.
        mBadge.setTranslationY(-UIUtils.dpToPx(7f));
    }

    public void showBadge() {
        mBadge.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        mBadge.setVisibility(GONE);
    }
}
