/*
 * Adapter for the post detail list, where each CommentJson row carries its layout id as its view
 * type and post rows are bound from the row's postJson. Attaching to a RecyclerView creates a
 * ScrollCalculatorHelper over the full screen height and feeds it scroll state and the visible
 * range, which governs the video player views. play, pause and release forward to that helper and
 * do nothing before attachment. insertComment puts a new top-level comment ahead of the first
 * existing comment row, or prepends a reply to its parent's reply list.
 */
package com.galmevo.bts.ui.post.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.recommend.PostBaseHolder;
import com.galmevo.bts.ui.recommend.ScrollCalculatorHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;

public class PostDetailAdapter extends HeaderAdapter<CommentJson> {
    public boolean isPlay;
    ScrollCalculatorHelper scrollCalculatorHelper;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecyclerView;

    public PostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for play(), which hands the list to the helper to find the player to start.
        mRecyclerView = recyclerView;
        int playTop = 0;
        int playBottom = CommonUtil.getScreenHeight(mContext);
        // Requires a LinearLayoutManager; any other manager type makes this cast throw.
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The play region runs from the top of the screen (0) to the full screen height, in
        // pixels.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, playTop, playBottom);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The visible count is last minus first, so positions 2 to 6 give 4.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
    }

    public void play() {
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.playVideo(mRecyclerView,true);
        }
    }

    public void insertComment(CommentJson json) {
        // A comment with no original user or an empty original cid is top-level.
        if (json.org_user == null || TextUtils.isEmpty(json.org_cid)) {
            //是一级评论
            int index = -1;
            for (int i = 0; i < mDataList.size(); i++) {
                CommentJson c = mDataList.get(i);
                if (c.type == R.layout.item_comment) {
                    //一级评论起始索引
                    index = i;
                    break;
                }
            }
            // Inserts only when the first item_comment row is past position 0; an index of 0 or -1
            // (no comment rows) appends through addData instead. Example: rows [post, tip, c1]
            // give index 2, so the new comment lands ahead of c1.
            if (index > 0) {
                mDataList.add(index, json);
                notifyDataSetChanged();
            } else {
                ArrayList<CommentJson> list = new ArrayList<>();
                list.add(json);
                addData(list);
            }

        } else {
            //二级评论
            for (int i = 0; i < mDataList.size(); i++) {
                CommentJson c = mDataList.get(i);
                if (TextUtils.equals(c.cid, json.org_cid)) {
                    if (c.son_cmts == null) {
                        c.son_cmts = new ArrayList<>();
                    }
                    // The newest reply goes first, and the reply count is raised by hand so the
                    // shown number matches the list.
                    c.son_cmts.add(0, json);
                    c.son_cmt_num++;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // Post holders bind the post carried by the row; every other holder binds the row itself.
        if (holder instanceof PostBaseHolder) {
            holder.bind(mDataList.get(position).postJson, position);
        } else {
            holder.bind(mDataList.get(position), position);
        }
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so the factory chooses the holder from that id.
        BaseViewHolder holder = CommentHolderFactory.generateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public int getViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Passes window attachment on to the holder's own hook; detachment below does the same.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    public void pause() {
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.pause();
        }
    }

    public void release() {
        // isPlay is cleared even when the helper was never created.
        isPlay = false;
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.release();
        }
    }
}
