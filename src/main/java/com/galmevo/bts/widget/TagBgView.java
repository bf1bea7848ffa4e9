/*
 * Tiles a bitmap across the view in a grid of 42dp squares, three rows deep and wide enough to
 * cover the width, then paints a full-view rectangle in the CT_1_1 color over the tiles.
 * onSizeChanged computes the column count that onDraw reads, and setBitmap stores the bitmap and
 * requests a redraw. Until a bitmap is set, nothing is drawn.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class TagBgView extends View {


    private int itemWidth = UIUtils.dpToPx(42);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Rect rect;
    private Rect rectDst = new Rect();
    private int colCount;

    public TagBgView(Context context) {
        super(context);
    }

    public TagBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division rounds down, so one extra column covers the partial tile at the right
        // edge; for example, a 200px width with 84px tiles gives 2 + 1 = 3 columns.
        colCount = w / itemWidth + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The color set at the end of the previous draw also changed the paint's alpha, so
            // alpha is restored to opaque before the tiles are drawn again.
            paint.setAlpha(255);
            // The row count is fixed at three whatever the height, and tiles below the view's
            // bottom are clipped.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < colCount; j++) {
                    rectDst.left = itemWidth * j;
                    rectDst.top = itemWidth * i;
                    // Each destination extends one pixel past its cell, so neighbouring tiles
                    // overlap and no gaps show between them.
                    rectDst.right = itemWidth * (j + 1) + 1;
                    rectDst.bottom = itemWidth * (i + 1) + 1;
                    canvas.drawBitmap(bitmap, rect, rectDst, paint);
                }
            }
            // setColor replaces the paint's alpha with the color's own alpha, so how much of the
            // tiles shows through the overlay depends on the CT_1_1 resource.
            paint.setColor(getResources().getColor(R.color.CT_1_1));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
