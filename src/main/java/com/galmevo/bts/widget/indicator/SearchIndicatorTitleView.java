package com.galmevo.bts.widget.indicator;

import android.content.Context;
import android.util.TypedValue;

/**
 * The search screen's tab title: like PaddingIndicatorTitleView with smaller text.
 */
public class SearchIndicatorTitleView extends PaddingIndicatorTitleView {

    public SearchIndicatorTitleView(Context context) {
        super(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
