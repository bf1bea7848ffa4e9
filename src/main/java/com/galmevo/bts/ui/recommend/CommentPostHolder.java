/*
 * Common post row that sets its bottom padding by whether the post has tags, and hides the soft
 * keyboard when tapped.
 */
package com.galmevo.bts.ui.recommend;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.utils.UIUtils;

public class CommentPostHolder extends PostCommonHolder {

    /**
     * Read during construction, after the super constructor sets itemView and before any bind
     * changes it, so later binds can restore it.
     */
    private final int defaultBottomPadding = itemView.getPaddingBottom();

    public CommentPostHolder(View itemView) {
        super(itemView);
    }

    public CommentPostHolder(ViewGroup container, @LayoutRes int layoutId, int adapterPosition) {
        super(container, layoutId, adapterPosition);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

        // Untagged posts get a fixed 15dp bottom padding and tagged ones get the original back.
        // Both branches are needed because a recycled holder may still carry the 15dp.
        if (item.tags == null || item.tags.isEmpty())
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), UIUtils.dpToPx(15f));
        else
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), defaultBottomPadding);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row to be inflated with an Activity context.
                UIUtils.hideSoftInput((Activity) itemView.getContext());
            }
        });
    }
}
