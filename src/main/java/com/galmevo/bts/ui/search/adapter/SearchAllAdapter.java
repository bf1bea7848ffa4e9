/*
 * Backs the mixed "all" search list, in which every row is a SearchJson whose type field is also
 * its view type. SearchAllHolderFactory builds a holder for that type. Binding then picks which
 * part of the row to hand over by checking the holder's class. Attach and detach events are passed
 * on to each holder so it can react to its own visibility.
 */
package com.galmevo.bts.ui.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galmevo.bts.json.search.SearchJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.recommend.PostBaseHolder;
import com.galmevo.bts.ui.search.SearchAllHolderFactory;
import com.galmevo.bts.ui.search.holder.SearchMoreHolder;
import com.galmevo.bts.ui.search.holder.SearchTagHoder;
import com.galmevo.bts.ui.search.holder.SearchTitleHolder;
import com.galmevo.bts.ui.search.holder.SearchUserHolder;

public class SearchAllAdapter extends HeaderAdapter<SearchJson> {

    public SearchAllAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // Title and more holders get the whole row. Tag, user and post holders get only the nested
        // tagJson, memberJson or postJson.
        SearchJson json = mDataList.get(position);
        // The checks are separate ifs rather than else-ifs, so a holder that matches several
        // classes gets a bind call for each one.
        if (holder instanceof SearchTitleHolder){
            holder.bind(json, position);
        }
        if (holder instanceof SearchMoreHolder){
            holder.bind(json, position);
        }
        if (holder instanceof SearchTagHoder){
            holder.bind(json.tagJson, position);
        }
        if (holder instanceof SearchUserHolder){
            holder.bind(json.memberJson, position);
        }
        if (holder instanceof PostBaseHolder) {
            holder.bind(json.postJson, position);
        }
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        return SearchAllHolderFactory.generateViewHolder(parent, viewType);
    }

    @Override
    public int getViewType(int position) {
        // In SearchAllFragment this value is either a plain header number (103 to 106) or a layout
        // resource id such as R.layout.item_search_tag.
        return mDataList.get(position).type;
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
