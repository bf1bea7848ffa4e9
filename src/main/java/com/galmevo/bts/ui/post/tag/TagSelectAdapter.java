package com.galmevo.bts.ui.post.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;

/**
 * Tag rows shown by TagSelectHoder. The type is handed to every row: 1 picks the tag on a tap, 2
 * shows the join toggle (see TagSelectHoder).
 */
public class TagSelectAdapter extends HeaderAdapter<BaseTagJson> {

    private int mType;

    public TagSelectAdapter(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select, parent, false);
        return new TagSelectHoder(view, mType);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The rows follow TagFollowEvent only while attached.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
