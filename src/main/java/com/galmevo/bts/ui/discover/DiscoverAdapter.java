/*
 * Builds the discover screen's data rows on top of HeaderAdapter: getViewType reads each
 * DiscoverJson's type field, onCreateAdapterViewHolder picks a layout and holder for that type,
 * and onBindAdapterViewHolder hands the entry to the holder's bind(). The followed-tag strip and
 * each hot tag row hold a nested horizontal RecyclerView whose adapter is created once per holder
 * and given a new list on each bind. Headers, paging and the load-more row come from
 * HeaderAdapter.
 */
package com.galmevo.bts.ui.discover;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.tag.DiscoverJson;
import com.galmevo.bts.ui.base.BaseAdapter;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.recommend.DiscoverTagHolder;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.widget.BHHorItemDecoration;
import com.galmevo.bts.widget.WebImageView;

/**
 * The discover list built by TagFragment. An entry of type 1 holds the followed tags (a
 * horizontal strip with a "See all" link), type 2 is the title above the hot tags, and every other
 * entry is one hot tag with its hot posts.
 */
public class DiscoverAdapter extends HeaderAdapter<DiscoverJson> {

    /**
     * The two special values are passed through from DiscoverJson.type unchanged; 0 doubles as the
     * fallback for every other type.
     */
    private static final int TYPE_HOT_TAG = 0;
    private static final int TYPE_FOLLOW_TAGS = 1;
    private static final int TYPE_HOT_TITLE = 2;

    public DiscoverAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_FOLLOW_TAGS:
                return new FollowTagsHolder(inflater.inflate(R.layout.item_discover_follow, parent, false));
            case TYPE_HOT_TITLE:
                // The title row shows no entry data; a plain BaseViewHolder's bind() does nothing,
                // so the layout appears as inflated.
                return new BaseViewHolder(inflater.inflate(R.layout.item_discover_title, parent, false));
            default:
                // Reached for TYPE_HOT_TAG and for any other view type.
                return new HotTagHolder(inflater.inflate(R.layout.item_discover_hot_tag, parent, false));
        }
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // position is already a data index; HeaderAdapter subtracted the headers.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // Example: types 1 and 2 pass through; 0, 3 or any other value all become TYPE_HOT_TAG.
        int type = mDataList.get(position).type;
        if (type == TYPE_FOLLOW_TAGS || type == TYPE_HOT_TITLE) {
            return type;
        }
        return TYPE_HOT_TAG;
    }

    /**
     * The followed tags in a horizontal strip; "See all" opens the full list.
     */
    static class FollowTagsHolder extends BaseViewHolder<DiscoverJson> {
        RecyclerView recycler_view;
        TagAdapter adapter;

        FollowTagsHolder(View itemView) {
            super(itemView);
            // The strip is set up once per holder; bind() only swaps the list inside its adapter.
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.addItemDecoration(new BHHorItemDecoration());
            adapter = new TagAdapter(itemView.getContext());
            recycler_view.setAdapter(adapter);
            // The link does not depend on the entry, so its listener is set once here rather than
            // on each bind.
            itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllTagActivity.open(v.getContext());
                }
            });
        }

        @Override
        public void bind(DiscoverJson item, int position) {
            // Replaces the inner list; layout manager and decoration stay as set up in the
            // constructor.
            adapter.setData(item.list);
        }
    }

    /**
     * One hot tag: cover, name and member count, then its hot posts as thumbnails. The row opens
     * the tag; a thumbnail opens its post.
     */
    static class HotTagHolder extends BaseViewHolder<DiscoverJson> {
        WebImageView wiv_cover;
        TextView tv_name;
        TextView tv_dcp;
        RecyclerView recycler_view;
        PostAdapter adapter;

        HotTagHolder(View itemView) {
            super(itemView);
            wiv_cover = (WebImageView) itemView.findViewById(R.id.wiv_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_dcp = (TextView) itemView.findViewById(R.id.tv_dcp);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.addItemDecoration(new BHHorItemDecoration());
            adapter = new PostAdapter(itemView.getContext());
            recycler_view.setAdapter(adapter);
        }

        @Override
        public void bind(final DiscoverJson item, int position) {
            wiv_cover.setImageURI(item.cover);
            tv_name.setText(item.name);
            // The count as formatted by BHUtils.getNumStyle, a space, then the tag_joined_count
            // string.
            tv_dcp.setText(BHUtils.getNumStyle(item.favor_num) + " " + itemView.getResources().getString(R.string.tag_joined_count));
            adapter.setData(item.hot_posts);
            // Set on every bind because the listener captures this item; a recycled holder would
            // otherwise open the tag it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagDetailActivity.open(itemView.getContext(), item.tid);
                }
            });
        }
    }

    /**
     * Flat adapter for the followed-tag strip: one view type, each tag shown by DiscoverTagHolder
     * with item_discover_tag.
     */
    static class TagAdapter extends BaseAdapter<BaseTagJson> {

        TagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DiscoverTagHolder(parent, R.layout.item_discover_tag);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bind(mDataList.get(position), position);
        }
    }

    /**
     * One hot tag's posts; DiscoverPostHolder's binding routes a tap on item_view to the holder's
     * onClick.
     */
    static class PostAdapter extends BaseAdapter<PostJson> {

        PostAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DiscoverPostHolder(parent, R.layout.item_discover_post);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bind(mDataList.get(position), position);
        }
    }
}
