/*
 * Holder for the empty row: the row shows its layout as inflated, and nothing is bound into it.
 */
package com.galmevo.bts.ui.post.detail;

import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;

public class CommentEmptyHolder extends BaseViewHolder<CommentJson> {

    public CommentEmptyHolder(View itemView) {
        super(itemView);
    }

    public CommentEmptyHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void bind(CommentJson item, int position) {

    }

}
