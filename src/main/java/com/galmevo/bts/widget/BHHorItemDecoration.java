package com.galmevo.bts.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevo.bts.utils.UIUtils;

/**
 * Horizontal list spacing: 12dp before the first item and after the last one, 8dp between items.
 */
public class BHHorItemDecoration extends RecyclerView.ItemDecoration {

    private final int mEdge = UIUtils.dpToPx(12);
    private final int mSpace = UIUtils.dpToPx(8);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int left = position == 0 ? mEdge : 0;
        int right = position == state.getItemCount() - 1 ? mEdge : mSpace;
        outRect.set(left, 0, right, 0);
    }
}
