/*
 * Builds one SearchUserHolder row per MemberJson in the adapter's data list, all of a single view
 * type, and forwards attach and detach events to each holder.
 */
package com.galmevo.bts.ui.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.search.holder.SearchUserHolder;

/**
 * Adapter for the user search tab: one SearchUserHolder row per user.
 */
public class SearchUserAdapter extends HeaderAdapter<MemberJson> {

    public SearchUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from the item_search_user layout.
        return new SearchUserHolder(parent, R.layout.item_search_user);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // position is used as given to index mDataList and is passed on to bind.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // One type for all rows, so onCreateAdapterViewHolder can ignore viewType.
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The rows follow UserFollowEvent only while attached.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach reaches the holder after the base adapter has handled it, pairing with the attach
        // call above.
        holder.onViewDetachedFromWindow();
    }
}
