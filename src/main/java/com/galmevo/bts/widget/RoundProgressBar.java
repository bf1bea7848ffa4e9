/*
 * Draws a full ring and, over it, an arc from the top whose sweep is progress over max of 360
 * degrees. Both use one oval: a square centred inside the padding, inset by half the stroke so the
 * stroke stays within the view. The setters only store the value and redraw; clamping happens in
 * onDraw.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.utils.UIUtils;

/**
 * Round progress indicator: a faint ring with an arc over it that grows clockwise from the top,
 * progress / max of the way round.
 */
public class RoundProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both paints share this width, and onDraw's inset reads it from the ring paint.
        float strokeWidth = UIUtils.dpToPx(3);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(strokeWidth);
        mRingPaint.setColor(0x4DFFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * A max of 0 or less draws no arc.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    /**
     * A progress above max draws the full ring.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40dp in each direction. resolveSize lets an EXACTLY spec replace it and an
        // AT_MOST spec cap it.
        int defaultSize = UIUtils.dpToPx(40);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Example: a 120x100 view with no padding and a 9px stroke gives size 100, left 10 and top
        // 0, so the oval is (14.5, 4.5, 105.5, 95.5).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // Progress or max of 0 or less draws no arc, which also avoids dividing by zero. Angle 0
        // is three o'clock, so -90 starts the arc at the top and a positive sweep goes clockwise.
        // Progress 25 of 100 sweeps 90 degrees; 150 of 100 is capped at 360.
        if (mMax > 0 && mProgress > 0) {
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mProgressPaint);
        }
    }
}
