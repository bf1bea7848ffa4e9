/*
 * Draws a white 32dp square with a transparent circle cut out of it, so content beneath the view
 * shows through a round hole and stays covered at the corners. All drawing happens in an offscreen
 * layer the size of that square.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.utils.UIUtils;

public class AdCoverView extends View {
    private static final float WIDTH = UIUtils.dpToPx(32);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    RectF savedArea = new RectF(0,0,WIDTH,WIDTH);
    public AdCoverView(Context context) {
        super(context);
    }

    public AdCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer is limited to savedArea, so the SRC_IN step only blends with the white square
        // drawn into it and not with anything already on the canvas; restoreToCount composites it
        // back.
        int saved = canvas.saveLayer(savedArea,null,Canvas.ALL_SAVE_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(savedArea,paint);
        paint.setXfermode(xfermode);
        paint.setColor(0x00000000);
        // SRC_IN keeps the source color, scaled by the destination alpha. The source is fully
        // transparent, so pixels inside the oval become transparent and only the corners stay
        // white.
        canvas.drawOval(savedArea,paint);
        // Clearing the mode lets the next onDraw paint its white square normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saved);
    }
}
