/*
 * Shows a tag detail post list in a refreshable recycler view and keeps it in step with events
 * handled on the main thread. onViewCreated reads the tid and type arguments and gets a
 * TagDetailPostModel scoped to this fragment. It hands the model this fragment as the
 * RefreshListener and the shared PostAdapter, so the model fills the adapter and reports back
 * through onRefreshed and onLoadMore. The event handlers remove, replace or insert posts, and
 * insertPublish adds a header row that follows an upload task's progress and result. Header rows
 * come before data rows, so an adapter position is the data index plus getHeadViewCount.
 */
package com.galmevo.bts.ui.tagdetail;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melsania.image.loader.FrescoLoader;

import com.galmevo.bts.R;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.event.InsertPublishEvent;
import com.galmevo.bts.event.RefreshRecEvent;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BasePostFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.create.PostCreateManager;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.DeleteTaskEvent;
import com.galmevo.bts.ui.post.event.InsertTagDetailEvent;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.PublishSuccessCallback;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.WebImageView;
import com.zhihu.matisse.ResultItem;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 赛事详情帖子
 */

public class TagDetailListFragment extends BasePostFragment implements RefreshListener {


    /**
     * Argument key for the tid, stored under "pid". newInstance writes both keys and onViewCreated
     * reads them, so the two must match.
     */
    public static final String INTENT_TID = "pid";
    public static final String INTENT_TYPE = "type";
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    private String tid;
    private int type;
    private TagDetailPostModel model;
    private LinearLayoutManager layoutManager;

    /**
     * Puts tid and type in the arguments bundle, which the system restores when it recreates the
     * fragment; plain fields set on a new instance would not be restored.
     */
    public static TagDetailListFragment newInstance(String tid, int type) {

        TagDetailListFragment tagDetailListFragment = new TagDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_TID, tid);
        bundle.putInt(INTENT_TYPE, type);
        tagDetailListFragment.setArguments(bundle);
        return tagDetailListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params in the XML root are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragmeng_tag_post, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the fragment to come from newInstance, since the reads below need a non-null
        // arguments bundle.
        Bundle bundle = getArguments();
        tid = bundle.getString(INTENT_TID);
        type = bundle.getInt(INTENT_TYPE);

        // The model is scoped to this fragment and can outlive a recreated view. Its listener and
        // adapter are set again here each time a view is created.
        model = ViewModelProviders.of(this).get(TagDetailPostModel.class);
        model.setListener(this);
        // refreshLayout shows this adapter instance and the model fills it, so both always work on
        // the same rows.
        adapter = new PostAdapter(getActivity(), 7);
        refreshLayout.setAdapter(adapter);
        model.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        // findPostPositionByPid returns a data index, or -1 when the pid is absent. remove takes
        // an adapter position, so the header count is added: with one upload header, data index 3
        // removes position 4.
        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
        if (index != -1) {
            adapter.remove(adapter.getHeadViewCount() + index);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
        if (index != -1) {
            // A null post in the event means the post is gone, so its row is removed instead of
            // replaced.
            if (event.postJson == null) {
                adapter.remove(adapter.getHeadViewCount() + index);
            } else {
                // The new copy keeps is_top from the row it replaces. refreshData takes the plain
                // data index, without the header offset that remove needs.
                event.postJson.is_top = adapter.getData().get(index).is_top;
                adapter.refreshData(event.postJson, index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertPublish(final InsertPublishEvent event) {
        // Ignored for type 2 and for tasks of another tid. TextUtils.equals also treats two nulls
        // as equal.
        if (type == 2 || !TextUtils.equals(event.task.tid, tid)) {
            return;
        }
        // Scrolls back to the start before the upload row is added.
        refreshLayout.getRecyclerView().scrollToPosition(0);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_publish, null);
        WebImageView wiv_cover = view.findViewById(R.id.wiv_cover);
        ImageView iv_video = view.findViewById(R.id.iv_video);
        final TextView tv_status = view.findViewById(R.id.tv_status);
        final View iv_share = view.findViewById(R.id.iv_share);
        View iv_cancel = view.findViewById(R.id.iv_cancel);
        final ProgressBar progress = view.findViewById(R.id.progress);

        tv_status.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dpToPx(142));
        progress.setMax(100);
        // The bar starts at 20. The progress callback below maps the upload percent into the range
        // 20 to 100.
        progress.setProgress(20);
        // eventType 4 uses the first media's own path and shows the video icon. Other tasks use
        // the thumbnail path when it is set and load the cover only if a path is left. Both
        // branches read medias.get(0), so the task needs at least one media.
        if (event.task.eventType == 4) {
            String path = event.task.medias.get(0).path;
            FrescoLoader.with()
                    .localThumbnailPreviewsEnabled(true)
                    .desireAspectRatio(1)
                    .cornersRadius(UIUtils.dpToPx(8))
                    .uri(Uri.fromFile(new File(path))).into(wiv_cover);
            iv_video.setVisibility(View.VISIBLE);
        } else {
            ResultItem item = event.task.medias.get(0);
            String path = item.path;
            if (!TextUtils.isEmpty(item.thumbnailPath)) {
                path = item.thumbnailPath;
            }
            if (!TextUtils.isEmpty(path)) {
                FrescoLoader.with()
                        .resize(260, 260)
                        .localThumbnailPreviewsEnabled(true)
                        .desireAspectRatio(1)
                        .cornersRadius(UIUtils.dpToPx(8))
                        .uri(Uri.fromFile(new File(path)))
                        .placeholder(new ColorDrawable(Color.parseColor("#808080")))
                        .into(wiv_cover);
            }
        }
        event.task.addProgressCallback(new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double percent, int index) {
                // Each callback and click handler on this row checks isDestroy first, because the
                // task can call back after onDestroy.
                if (isDestroy)
                    return;
                // Percent 50 gives 20 + 40 = 60, and percent 100 gives 100.
                progress.setProgress((int) (20 + 0.8 * percent));
            }
        });
        event.task.addPublishSuccessCallback(new PublishSuccessCallback() {
            @Override
            public void onSusscee(PostJson postJson) {
                if (isDestroy)
                    return;
                // After success the share button appears, and a tap on the row shares the post
                // (see the row's click listener).
                tv_status.setText(getResources().getString(R.string.post_success));
                iv_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                if (isDestroy)
                    return;
                // Switches to the cancel-styled progress drawable. A later tap on the row restarts
                // the task.
                tv_status.setText(getResources().getString(R.string.failed_upload));
                tv_status.setTextColor(getResources().getColor(R.color.CM));
                progress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_publish_progress_cancel));
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDestroy)
                    return;
                // Removes the task from PostCreateManager, removes this header row and posts
                // DeleteTaskEvent with the task id for other subscribers.
                PostCreateManager.getInstance().removeTask(event.task);
                adapter.removeHeaderView(view);
                EventBus.getDefault().post(new DeleteTaskEvent(event.task.id));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDestroy)
                    return;
                // A retry resets the colour, text and drawable, sets progress to 0 and restarts
                // the task with execute. Progress callbacks then move the bar back into the 20 to
                // 100 range.
                if (event.task.isFailed) {
                    tv_status.setTextColor(getResources().getColor(R.color.CT_1));
                    tv_status.setText(getResources().getString(R.string.uploading));
                    event.task.execute();
                    progress.setProgressDrawable(getResources().getDrawable(R.drawable.bg_publish_progress));
                    progress.setProgress(0);
                }
                // Only a finished task that has a returned post can be shared. The share is also
                // reported with the post id and the event type.
                if (event.task.isSuccess && event.task.mPostJson != null) {
                    ShareUtil.sharePost(getActivity(), event.task.mPostJson);
                    ReportManager.getInstance().reportShareUpload(event.task.mPostJson.pid, event.task.eventType);
                }
            }
        });
        adapter.addHeaderView(view);
    }


    /**
     * Set in onDestroy and read by the upload callbacks and click handlers that insertPublish
     * attaches to the task and the row.
     */
    boolean isDestroy;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insert(InsertTagDetailEvent event) {
        // Only type 1 takes inserted posts. The post goes right after the header rows, so upload
        // rows stay above it, and the empty view is hidden because the list now has a row.
        if (event.postJson != null && type == 1) {
            empty_view.setVisibility(View.GONE);
            refreshLayout.getRecyclerView().scrollToPosition(0);
            adapter.insertPosition(event.postJson, adapter.getHeadViewCount());
        }
    }

    @Override
    public void onRefreshed(boolean success, String errorMsg, int refreshCount, boolean hasMore) {
        // Guarded because the model can report after the view is gone or the fragment is detached.
        if (refreshLayout != null && !isDetached()) {
            refreshLayout.finishRefresh();
            // When more pages exist, load more is turned back on and any earlier no-more-data
            // state is cleared. Otherwise load more is turned off.
            if (hasMore) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        ToastUtil.showLENGTH_SHORT(errorMsg);
        if (getUserVisibleHint() && isResumed()) {
            // play is posted to the view's message queue, so it runs after the work already queued
            // there. It runs only while the fragment is visible to the user and resumed.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    adapter.play();
                }
            });
        }
    }

    @Override
    public void onLoadMore(boolean success, String errorMsg, boolean hasMore) {
        if (refreshLayout != null && !isDetached()) {
            if (hasMore) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }
        // On failure, the load is first ended as above and then marked as failed. The model
        // reports failures with hasMore true, so finishLoadmore runs before
        // finishLoadmoreWithError.
        if(!success){
            ToastUtil.showLENGTH_SHORT(errorMsg);
            if (refreshLayout != null && !isDetached()) {
                refreshLayout.finishLoadmoreWithError();
            }
        }
    }

}
