/*
 * Draws the indicator bar of a title row from the PositionData list the navigator hands over, and
 * moves it on every scroll callback by blending the bounds of the current and next title by the
 * swipe fraction. The paint colour blends the same way between entries of the colour list, and the
 * bar's height and its gap above the bottom edge come from the setters. Nothing is drawn in a
 * useful place until both the position list and a scroll call have arrived, because only
 * onPageScrolled fills the rectangle that onDraw paints.
 */
package com.galmevo.bts.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded bar under the current title that slides and resizes with the swipe. Its width follows
 * the mode: the whole title, the title's content, or a set width centred on the content (per title
 * from the width list when it has an entry for that index, otherwise lineWidth).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * One of the three MODE_ constants; left and right read it on every scroll, so a change takes
     * effect at the next scroll call.
     */
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mYOffset;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<Integer> mTitleWidths;
    private List<PositionData> mPositionDataList;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context, List<Integer> titleWidths) {
        super(context);
        mTitleWidths = titleWidths;
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * Distance from the bottom edge to the bar's bottom.
     */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there are no title bounds to follow, so the bar keeps its last
        // rectangle.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int size = mPositionDataList.size();
        // Both indices are clamped into the list, so on the last title the next index equals the
        // current one and the bar stays put: with 3 titles and position 2, both are 2.
        int currentIndex = Math.max(0, Math.min(size - 1, position));
        int nextIndex = Math.max(0, Math.min(size - 1, position + 1));

        if (mColors != null && !mColors.isEmpty()) {
            // The colour index wraps instead of clamping: with 2 colours and position 3 the bar
            // fades from colour 1 to colour 0.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }

        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(nextIndex);
        float currentLeft = left(current, currentIndex);
        float currentRight = right(current, currentIndex);
        float nextLeft = left(next, nextIndex);
        float nextRight = right(next, nextIndex);

        // Linear blend by the swipe fraction: current left 0, next left 100 and offset 0.5 give a
        // left edge of 50.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        // With a height of 40, a y offset of 4 and a line height of 6, the bar spans 30 to 36.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private float width(int index) {
        if (mTitleWidths != null && index < mTitleWidths.size()) {
            return mTitleWidths.get(index);
        }
        return mLineWidth;
    }

    private float left(PositionData data, int index) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mMode == MODE_EXACTLY) {
            // In exact mode the bar is centred on the text: content 100 to 160 and a width of 20
            // give 120 to 140.
            return (data.mContentLeft + data.mContentRight) / 2f - width(index) / 2;
        }
        return data.mLeft;
    }

    private float right(PositionData data, int index) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mMode == MODE_EXACTLY) {
            return (data.mContentLeft + data.mContentRight) / 2f + width(index) / 2;
        }
        return data.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The field refers to the list passed in; later scroll calls read titles from it.
        mPositionDataList = dataList;
    }
}
