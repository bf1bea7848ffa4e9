/*
 * Turns a list of CommentJson items into rows, each inflated from item_my_comment and bound by a
 * MyCommentHolder with the item at its position. Each row's view type is the item's own type
 * field, but onCreateAdapterViewHolder ignores viewType, so every type gets the same layout and
 * holder.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;

/**
 * description: 我的评论列表的Adapter<br>
 */

public class MyCommentAdapter extends HeaderAdapter<CommentJson> {
    public MyCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_my_comment, parent, false);
        return new MyCommentHolder(view);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        return mDataList.get(position).type;
    }
}
