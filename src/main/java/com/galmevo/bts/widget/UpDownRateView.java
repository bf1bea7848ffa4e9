/*
 * Draws a horizontal bar made of two slanted parallelograms: the left one takes upRate of the
 * padded width and the right one takes the rest. Colors come from SettingManager.getUpRed, where
 * true gives the up part 0xfffe6d39 and the down part 0xff00c087, and false swaps them. setUpRate
 * re-reads the setting each time, so it overwrites any colors passed to setUpColor or
 * setDownColor.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.utils.SettingManager;

public class UpDownRateView extends View {

    /**
     * Share of the padded width given to the up part, normally between 0 and 1; the code does not
     * clamp it.
     */
    private float upRate = 0.9f;
    private Paint upPaint;
    private Paint downPaint;
    private Path upPath;
    private Path downPath;
    /**
     * Horizontal shift in pixels between the top and bottom ends of each slanted edge.
     */
    private static final int CORNER_OFFSET = 10;
    private int upColor = 0xfffe6d39;
    private int downColor = 0xff00c087;

    public UpDownRateView(Context context) {
        this(context, null);
    }

    public UpDownRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * initColor runs here, so colors set earlier through setUpColor or setDownColor are replaced
     * by the ones derived from the setting.
     */
    public void setUpRate(float upRate) {
        this.upRate = upRate;
        initColor();
        invalidate();
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
        invalidate();
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
        invalidate();
    }

    private void init() {
        upPaint = new Paint();
        downPaint = new Paint();
        upPaint.setAntiAlias(true);
        downPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.FILL);
        downPaint.setStyle(Paint.Style.FILL);
        upPath = new Path();
        downPath = new Path();
        initColor();
    }

    private void initColor() {
        upColor = SettingManager.getInstance().getUpRed() ? 0xfffe6d39 : 0xff00c087;
        downColor = SettingManager.getInstance().getUpRed() ? 0xff00c087 : 0xfffe6d39;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 220 with 10px padding on each side leaves 200px of content; upRate 0.9
        // gives upWidth 180 and downWidth 20.
        int upWidth = (int) ((width - getPaddingLeft() - getPaddingRight()) * upRate);
        int downWidth = width - getPaddingLeft() - getPaddingRight() - upWidth;
        //画涨的部分
        upPaint.setColor(upColor);
        upPath.reset();
        // Top-left is shifted right and bottom-right is shifted left by CORNER_OFFSET, so both
        // side edges lean the same way and the shape keeps upWidth - 10 at the top and at the
        // bottom.
        upPath.moveTo(getPaddingLeft() + CORNER_OFFSET, getPaddingTop());
        upPath.lineTo(getPaddingLeft(), height - getPaddingBottom());
        upPath.lineTo( upWidth - CORNER_OFFSET + getPaddingLeft(), height - getPaddingBottom());
        upPath.lineTo( getPaddingLeft() + upWidth, getPaddingTop());
        upPath.close();
        canvas.drawPath(upPath, upPaint);

        //再画跌的部分
        if (downWidth > CORNER_OFFSET) {
            downPaint.setColor(downColor);
            downPath.reset();

            downPath.moveTo( upWidth + CORNER_OFFSET + getPaddingLeft(), getPaddingTop());
            downPath.lineTo(getPaddingLeft() + upWidth, height - getPaddingBottom());
            downPath.lineTo( width - CORNER_OFFSET - getPaddingRight(), height - getPaddingBottom());
            downPath.lineTo(width - getPaddingRight(), getPaddingTop());
            downPath.close();
            canvas.drawPath(downPath, downPaint);
        }
    }
}
