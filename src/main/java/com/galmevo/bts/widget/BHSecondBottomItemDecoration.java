/*
 * Leaves one pixel under every item after the first, the last one included, and paints the divider
 * colour into it. Offsets and drawing use the same position test, so lines appear only in reserved
 * space.
 */
package com.galmevo.bts.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevo.bts.R;

/**
 * Vertical list divider from the second item on: a 1px line under every item except the first
 * (adapter position 0), which stays flush with the item below it.
 */
public class BHSecondBottomItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight = 1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) both fail this test, so neither gets a gap. With four
        // items, positions 1, 2 and 3 each get one.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mPaint.setColor(parent.getResources().getColor(R.color.CL));
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            // The line starts at the child's bottom plus its bottom margin, which is where the 1px
            // offset begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
