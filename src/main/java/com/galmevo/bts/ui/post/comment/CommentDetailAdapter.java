/*
 * Binds conversation comments to rows, with each comment's type picking the holder. Type 1 gets a
 * tip row; every other type, including the item_empty placeholder type, gets a full comment row.
 */
package com.galmevo.bts.ui.post.comment;

import android.content.Context;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.post.detail.CommentItemHolder;

public class CommentDetailAdapter extends HeaderAdapter<CommentJson> {
    public CommentDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1: {
                holder = new CommentDetailTipHolder(parent, R.layout.item_comment_detail_tip);
                break;
            }
            default: {
                // The values 9 and true are passed to CommentItemHolder unchanged.
                holder = new CommentItemHolder(parent, R.layout.item_comment,9, true);
                break;
            }

        } return holder;
    }

    @Override
    public int getViewType(int position) {
        return mDataList.get(position).type;
    }

}
