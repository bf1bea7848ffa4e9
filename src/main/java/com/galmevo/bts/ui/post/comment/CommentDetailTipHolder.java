/*
 * Row holder for type-1 items: the superclass inflates the given layout, and bind leaves it
 * untouched, so the row shows its layout as inflated.
 */
package com.galmevo.bts.ui.post.comment;

import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;

public class CommentDetailTipHolder extends BaseViewHolder<CommentJson> {
    public CommentDetailTipHolder(View itemView) {
        super(itemView);
    }

    public CommentDetailTipHolder(ViewGroup parent, int containerLayout) {
        super(parent, containerLayout);
    }

    @Override
    public void bind(CommentJson item, int position) {

    }
}
