/*
 * Image view whose top-right and bottom-right corners are rounded by 8dp, applied through a Fresco
 * hierarchy that every constructor builds after super.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.galmevo.bts.utils.UIUtils;

public class RightRound8ImageView extends WebImageView {

    public RightRound8ImageView(Context context) {
        super(context);
        init();
    }

    public RightRound8ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightRound8ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        RoundingParams roundingParams = new RoundingParams();
        // Fresco's argument order is top-left, top-right, bottom-right, bottom-left, so only the
        // right-hand corners are rounded and the left side stays square.
        roundingParams.setCornersRadii(0, UIUtils.dpToPx(8f), UIUtils.dpToPx(8f), 0);
        builder.setRoundingParams(roundingParams);
        // The new hierarchy is set after the parent constructor has run, so this rounding replaces
        // whatever hierarchy was in place before.
        setHierarchy(builder.build());
    }
}
