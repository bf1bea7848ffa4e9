/*
 * Feeds post records into a RecyclerView with a header, choosing a row layout for each post and
 * measuring how long each row stays more than half on screen. When attached, it installs an item
 * decoration and a scroll listener. The listener forwards scroll events to ScrollCalculatorHelper
 * for video playback and then runs calculator(). calculator() timestamps rows through a HolderTag
 * stored as the view's tag, and reports the dwell time once a row drops to half visibility or
 * less. play(), pause() and release() toggle isPlay, which gates that timing, and drive the
 * helper; pause() also drops pending timings. Options of type-20 posts are shuffled as data
 * arrives.
 */
package com.galmevo.bts.ui.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.PostItemDecoration;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.Collections;
import java.util.List;

public class PostAdapter extends HeaderAdapter<PostJson> {

    /**
     * Holder variant passed to every created view holder; it stays 0 when the single-argument
     * constructor is used.
     */
    private int mType;

    /**
     * Set on attach and read by calculator(), stopCalcular() and report(); calculator() and
     * report() expect attach to have happened first.
     */
    private RecyclerView mRecyclerView;
    public PostAdapter(Context context) {
        super(context);
    }

    public PostAdapter(Context context, int type) {
        super(context);
        mType = type;
    }

    private PostItemDecoration itemDecoration = new PostItemDecoration();

    /**
     * Kept so onDetachedFromRecyclerView can remove the same listener instance it added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;

        // There is one decoration instance per adapter, so removing it before adding keeps a
        // repeated attach from adding it twice.
        mRecyclerView.removeItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(itemDecoration);

        int playTop = 0;
        // The play window runs from the top of the screen down to the full screen height.
        int playBottom = CommonUtil.getScreenHeight(mContext);
        // The cast expects a LinearLayoutManager to be set already; any other manager type throws
        // ClassCastException here.
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A new helper is built on each attach, replacing any previous one.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, playTop, playBottom);
        scrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a BaseActivity context forwards state changes to the helper, and a
                // non-resumed activity pauses playback instead; any other context type skips the
                // helper entirely.
                if (mContext instanceof BaseActivity) {
                    if (((BaseActivity) mContext).isResume) {
                        scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
                    } else {
                        scrollCalculatorHelper.pause();
                    }
                }
                // Dwell timing runs on every state change, whatever the context type.
                calculator();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The count passed is last minus first, so rows 3 through 6 give 3.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                calculator();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Gates calculator(); set by play() and cleared by pause() and release().
     */
    public boolean isPlay;

    LinearLayoutManager linearLayoutManager;
    ScrollCalculatorHelper scrollCalculatorHelper;

    /**
     * For each visible row this computes the visible fraction: the first row uses (height -
     * rect.top) / height because its top is the clipped edge, and later rows use rect.bottom /
     * height because their bottom is. Example: a 400 px first row with rect.top 150 gives 250/400
     * = 0.625, so it starts timing. A later row with rect.bottom 180 gives 0.45, so any pending
     * timing is closed.
     */
    private void calculator() {
        if (isPlay) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    Rect rect = new Rect();
                    view.getLocalVisibleRect(rect);
                    int height = view.getHeight();
                    float ratio;
                    if (i == first) {
                        ratio = (float) (height - rect.top) / height;
                    } else {
                        ratio = (float) rect.bottom / height;
                    }
                    if (ratio > 0.5) {
                        // An existing tag of any kind is left in place, so the start time records
                        // when the row first passed half visibility.
                        if (view.getTag() == null) {
                            HolderTag holderTag = new HolderTag();
                            holderTag.start = System.currentTimeMillis();
                            holderTag.position = i;
                            view.setTag(holderTag);
                        }
                    } else {
                        if (view.getTag() != null && view.getTag() instanceof PostAdapter.HolderTag) {
                            PostAdapter.HolderTag holderTag = (PostAdapter.HolderTag) view.getTag();
                            // Recycled views can carry a tag from another position; such a tag is
                            // dropped without a report.
                            if (holderTag.position == i) {
                                long time = System.currentTimeMillis() - holderTag.start;

                                // Example: with view_report_ms at 1000, a row seen for 1500 ms is
                                // reported and one seen for 800 ms is not. Either way the tag is
                                // cleared below, so the next crossing starts fresh.
                                if (time > AppInstances.configJson.view_report_ms) {
                                    report(holderTag.position, time);
                                }
                            }
                            view.setTag(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears tags on the visible rows without reporting them, so time spent while paused is not
     * counted and timing starts over once play() runs calculator() again.
     */
    public void stopCalcular() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view != null && view.getTag() != null) {
                    view.setTag(null);
                }
            }
        }
    }

    /**
     * Reports only when the row at that position is a PostBaseHolder with a post; the report
     * carries the post id, the elapsed time and a name derived from the context.
     */
    private void report(int i, long time) {
        if (mRecyclerView.findViewHolderForAdapterPosition(i) instanceof PostBaseHolder) {
            PostBaseHolder holder = (PostBaseHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder.mPost != null) {
                ReportManager.getInstance().reportConsumeTime(holder.mPost.pid, time, BHUtils.getSimpleName(mContext));
            }
        }
    }

    /**
     * Runs calculator() right away, so rows already on screen start timing without waiting for a
     * scroll.
     */
    public void play() {
        isPlay = true;
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.playVideo(mRecyclerView, true);
        }
        calculator();
    }

    /**
     * Shuffles in place the options of each type-20 post in the incoming list before the base
     * class stores it, so the order stays fixed across rebinds until the data is delivered again.
     */
    @Override
    public void setData(List<PostJson> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (PostJson postJson : dataList) {
                if (postJson.type == 20) {
                    if (postJson.options != null) {
                        Collections.shuffle(postJson.options);
                    }
                }
            }
        }
        super.setData(dataList);
    }

    /**
     * Applies the same in-place shuffle as setData before appending.
     */
    @Override
    public void addData(List<PostJson> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (PostJson postJson : dataList) {
                if (postJson.type == 20) {
                    if (postJson.options != null) {
                        Collections.shuffle(postJson.options);
                    }
                }
            }
        }
        super.addData(dataList);
    }

    /**
     * Applies the same in-place shuffle as setData before prepending.
     */
    @Override
    public void addFrontData(List<PostJson> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (PostJson postJson : dataList) {
                if (postJson.type == 20) {
                    if (postJson.options != null) {
                        Collections.shuffle(postJson.options);
                    }
                }
            }
        }
        super.addFrontData(dataList);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int dataListPosition) {
        // dataListPosition indexes mDataList directly, as the base class supplies it.
        holder.bind(mDataList.get(dataListPosition), dataListPosition);
    }



    /**
     * viewType is either a raw post type or a layout resource id returned by getViewType, and both
     * share one switch. Any unmatched value falls back to the common layout. Four layout-id cases
     * build their holders directly instead of going through PostHolderFactory.
     */
    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case 1:
            case 3:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_article, mType);
                break;
            case 2:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_common, mType);
                break;
            case 10:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_retweet, mType);
                break;
            case 20:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_vote_post, mType);
                break;
            case 30:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_video, mType);
                break;
            case 32:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_ytb_video, mType);
                break;
            case 40:
            // getViewType produces 1993 for web or phone posts of type 1 or 3.
            case 1993:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_web, mType);
                break;
            case 1000:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_rec_list, mType);
                break;
            case 1994:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_native_ad, mType);
                break;
            case R.layout.item_flow_more:
                baseViewHolder = new PostFlowMoreHolder(parent, viewType, mType);
                break;
            case R.layout.item_post_one_gif:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_one_gif, mType);
                break;
            case R.layout.item_post_retweet_one_gif:
                baseViewHolder = new PostRetweetOneGifHolder(parent, viewType, mType);
                break;
            case R.layout.item_post_retweet_video:
                baseViewHolder = new PostRetweetVideoHolder(parent, viewType, mType);
                break;
            case R.layout.item_post_retweet_ytb_video:
                baseViewHolder = new PostRetweetYTBVideoHolder(parent, viewType, mType);
                break;
            default:
                baseViewHolder = PostHolderFactory.generateViewHolder(parent, R.layout.item_post_common, mType);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getViewType(int position) {
        PostJson postJson = mDataList.get(position);
        // A retweet with an original post picks its layout from the original: types 30 and 32 get
        // the retweet video layouts. A type-2 original with exactly one image of image type 1 or 2
        // gets the one-image retweet layout; anything else falls through. This check comes before
        // flow_ftype, so it wins over the flow-more layout.
        if (postJson.type == 10 && postJson.org_post != null) {
            if (postJson.org_post.type == 30) {
                return R.layout.item_post_retweet_video;
            } else if (postJson.org_post.type == 32) {
                return R.layout.item_post_retweet_ytb_video;
            } else if (postJson.org_post.type == 2 && postJson.org_post.imgs != null && postJson.org_post.imgs.size() == 1) {
                if (postJson.org_post.imgs.get(0).type == 1 || postJson.org_post.imgs.get(0).type == 2) {
                    return R.layout.item_post_retweet_one_gif;
                }
            }
        }
        if (postJson.flow_ftype == 1000) {
            return R.layout.item_flow_more;
        } else {
            // Example: a type-1 post with is_web and is_phone both false returns 1 (article
            // layout); with either flag true it returns 1993 (web layout). Single-image type-2
            // posts get the one-image layout in both branches.
            if (!postJson.is_web && !postJson.is_phone) {
                if (postJson.type == 2 && postJson.imgs != null && postJson.imgs.size() == 1) {
                    if (postJson.imgs.get(0).type == 1 || postJson.imgs.get(0).type == 2) {
                        return R.layout.item_post_one_gif;
                    }
                }
                return postJson.type;
            }
            if (postJson.type == 1 || postJson.type == 3) {
                return 1993;
            }
            if (postJson.type == 2 && postJson.imgs != null && postJson.imgs.size() == 1) {
                if (postJson.imgs.get(0).type == 1 || postJson.imgs.get(0).type == 2) {
                    return R.layout.item_post_one_gif;
                }
            }
            return postJson.type;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards attach and detach to the holder so it can react to entering or leaving the
        // window.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    public void pause() {
        isPlay = false;
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.pause();
        }
        // Drops pending timings, so a paused screen reports nothing for rows left visible.
        stopCalcular();
    }

    /**
     * Unlike pause(), this does not clear the tags on visible rows.
     */
    public void release() {
        isPlay = false;
        if (scrollCalculatorHelper != null) {
            scrollCalculatorHelper.release();
        }
    }

    /**
     * Stored as a row view's tag: the time in ms when the row passed half visibility and the
     * layout position it had then.
     */
    public class HolderTag {
        long start;
        int position;
    }
}
