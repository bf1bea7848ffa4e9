/*
 * Feeds a list of MemberTagJson items through HeaderAdapter into rows inflated from
 * item_tag_select and bound by TagSelectHoder. It also forwards window attach and detach events to
 * each holder.
 */
package com.galmevo.bts.ui.member.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.member.MemberTagJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.post.tag.TagSelectHoder;

/**
 * The tags a user follows: each row opens the tag and carries the viewer's join toggle
 * (TagSelectHoder type 2).
 */
public class MyFollowTagAdapter extends HeaderAdapter<MemberTagJson> {

    public MyFollowTagAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, which leaves adding the row to the list. parent is passed only so
        // the root's layout params are generated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select, parent, false);
        return new TagSelectHoder(view, 2);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // position is used directly as an index into mDataList.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // Every position returns the same view type, so all rows share one holder kind.
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
