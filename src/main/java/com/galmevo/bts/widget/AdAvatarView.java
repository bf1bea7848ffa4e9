/*
 * Facebook ad icon view that keeps drawing state for a 32dp square: an anti-aliased paint, a
 * SRC_IN transfer mode and a rectangle at the top-left corner.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.ads.AdIconView;
import com.galmevo.bts.utils.UIUtils;

public class AdAvatarView extends AdIconView {
    /**
     * 32dp converted to pixels once, when the class loads.
     */
    private static final float WIDTH = UIUtils.dpToPx(32);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    RectF savedArea = new RectF();
    public AdAvatarView(Context context) {
        super(context);
    }

    public AdAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is always WIDTH by WIDTH from the origin; w and h do not affect it.
        savedArea.set(0,0,WIDTH,WIDTH);
    }

}
