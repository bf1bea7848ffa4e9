/*
 * Fresco image view whose hierarchy rounds only the top two corners, with a 10dp radius, and
 * leaves the bottom corners square. Each constructor calls init after super, which replaces any
 * hierarchy built from XML attributes.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.galmevo.bts.utils.UIUtils;

public class TopRound10ImageView extends WebImageView {


    public TopRound10ImageView(Context context) {
        super(context);
        init();
    }

    public TopRound10ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopRound10ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        GenericDraweeHierarchyBuilder droweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        RoundingParams roundingParams = new RoundingParams();
        // The radii run top-left, top-right, bottom-right, bottom-left, so the two zeros keep the
        // bottom edge square.
        roundingParams.setCornersRadii(UIUtils.dpToPx(10), UIUtils.dpToPx(10), 0, 0);
        droweeHierarchyBuilder.setRoundingParams(roundingParams);
        setHierarchy(droweeHierarchyBuilder.build());
    }
}
