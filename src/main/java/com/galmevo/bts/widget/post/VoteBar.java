/*
 * A radio button drawn as a result bar whose width is a fraction of the width offered by its
 * parent; setWidthPercent sets the fraction and requests a new layout.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.View;

public class VoteBar extends AppCompatRadioButton {
    private float percent;

    public VoteBar(Context context) {
        this(context, null);
    }

    public VoteBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered width is scaled and forced as exact: 400 at 0.25 gives exactly 100. percent
        // starts at 0, so the bar has zero width until it is set.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * percent), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setWidthPercent(float percent) {
        this.percent = percent;
        requestLayout();
    }
}
