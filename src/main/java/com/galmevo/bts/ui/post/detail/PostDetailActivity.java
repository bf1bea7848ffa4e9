/*
 * Shows one post with its comment list and a comment composer. The static open methods put the
 * post or its pid into the intent, mark it read and report the click. initViews then draws any
 * post it was given, fetches the detail, and on success asks PostDetailModel to load comments;
 * page results come back through onRefreshed and onLoadMore. The @Subscribe methods apply like,
 * delete, reply, sort and refresh events to mPostJson and the adapter. The jump to the comments
 * waits until both the post content and the first comment page have loaded, which mIsLoadComplete
 * and mIsCommentLoad track.
 */
package com.galmevo.bts.ui.post.detail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.api.comment.CommentService;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.event.CommentSortEvent;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostDetailJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.network.exception.ClientErrorException;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.RetweetActivity;
import com.galmevo.bts.ui.post.event.DeleteCommentEvent;
import com.galmevo.bts.ui.post.event.DeleteCommentImgEvent;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.LoadCompleteEvent;
import com.galmevo.bts.ui.post.event.LoadRealCompleteEvent;
import com.galmevo.bts.ui.post.event.PostCommentEvent;
import com.galmevo.bts.ui.post.event.PostLikeEvent;
import com.galmevo.bts.ui.post.event.RefreshPostDetailEvent;
import com.galmevo.bts.ui.post.event.ReplyCommentEvent;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.TBUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.CommentImgAddView;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.SDProgressHUD;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements RefreshListener; initViews passes this activity to PostDetailModel.setListener, and
 * onRefreshed and onLoadMore take the comment page results.
 */
public class PostDetailActivity extends BaseActivity implements RefreshListener {

    public PostDetailActivity() {
    }

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshlayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds the header, atlas, tag and comment rows; each row is a CommentJson whose type field
     * holds a layout resource id.
     */
    private PostDetailAdapter adapter;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.ll_edit)
    View ll_edit;
    @BindView(R.id.iv_dislike)
    ImageView iv_dislike;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_like_count)
    TextView tv_like_count;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.view_bg)
    View view_bg;

    /**
     * The post on screen; null until the intent carries one or the first fetch succeeds, so
     * onClick, showBottom, filldata and updateCommentSort check it before use.
     */
    private PostJson mPostJson;
    private PostDetailController controller;
    /**
     * Rows built by setData in a fixed order: header first, then atlas rows, then one row per tag;
     * cleared on each rebuild and then handed to the adapter.
     */
    private List<CommentJson> list = new ArrayList<>();
    public static final String INTENT_PID = "pid";
    public static final String INTENT_SCROLL = "scroll";
    public static final String INTENT_POST = "post";
    public static final String INTENT_SHOW_POWER = "show_power";
    /**
     * Request code for the media picker; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int kRequestCodeSelectPicture = 2;
    /**
     * Last keyboard state seen by the global layout listener, so the bar swap runs only when the
     * state changes, not on every layout pass.
     */
    private boolean keyboardVisible;
    /**
     * Counts text changes since the last reset; sendComment divides it by the final text length
     * for the report.
     */
    private int editCount;
    /**
     * Id of the comment being replied to, set by replyComment and cleared by revertData; while it
     * is non-null, filldata sends it as org_cid together with c_uid.
     */
    private String cid;
    private int mPressType;
    private String c_uid;
    private String mPid;
    private List<MemberJson> memberJsonList;
    private CommentJson mCommentJson;
    private PostDetailModel model;
    /**
     * Holds the post author's uid while the only-host filter is on and is empty otherwise; it goes
     * to every comment refresh and load-more.
     */
    private String mCommentUid = "";
    /**
     * Comment id from openFromComment; passed to the first model.refresh after a fetch and then
     * cleared, while initTopCid keeps the value the screen opened with.
     */
    private String top_cid;
    private boolean showPower;
    @BindView(R.id.iv_retweet)
    ImageView iv_retweet;
    @BindView(R.id.ll_retweet)
    View ll_retweet;
    /**
     * Lets onRefreshed make the first jump to the comments, and possibly raise the keyboard, only
     * once.
     */
    private boolean isFirstShowSoft = true;

    private boolean isFirst = true;
    /**
     * The scroll request as it came in the intent; mIsScroll changes with user taps, but this copy
     * does not.
     */
    private boolean initScroll;
    private String initTopCid;
    /**
     * Sort type sent to the model with every refresh and load-more; replaced by
     * CommentSortEvent.type.
     */
    private int mSortType = 1;
    private int ctype = 1;
    @BindView(R.id.comment_add_view)
    CommentImgAddView comment_add_view;
    @BindView(R.id.iv_add_photo)
    ImageView iv_add_photo;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    private PostApi postApi = new PostApi();

    /**
     * Set from the intent by open for post types 1 and 3; loadComplete ends the
     * RecPostLoadDuration timer only when it is true.
     */
    private boolean isNeedPostLoadDuration;

    /**
     * Same as the four-argument open with showPower false.
     */
    public static  void open(Context context, PostJson postJson, boolean scroll) {
        open(context,postJson,false,scroll);
    }

    public static void open(Context context, PostJson postJson, boolean showPower, boolean scroll) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        //类型1和3的帖子上报加载时长
        if(postJson!=null && (postJson.type == 3 || postJson.type == 1)) {
            // The flag makes loadComplete end the timer that starts on the next line once a
            // LoadCompleteEvent arrives.
            intent.putExtra("isNeedPostLoadDuration",true);
            //计时器开始
            ReportManager.getInstance().trackTimerBegin("RecPostLoadDuration");
        }
        // Passing the whole post lets initViews draw the header at once, before the detail request
        // returns.
        intent.putExtra(INTENT_POST, postJson);
        intent.putExtra(INTENT_SCROLL, scroll);
        intent.putExtra("press_type", postJson.press_type);
        intent.putExtra(INTENT_SHOW_POWER, showPower);
        // Marks the post read and reports the click with the caller's simple class name as the
        // source.
        PostReadUtil.getInstance().putPost(postJson.pid);
        ReportManager.getInstance().clickPost(BHUtils.getSimpleName(context), postJson.pid);
        context.startActivity(intent);

    }

    /**
     * Opens by id only, so the header appears only after fetchPostDetail succeeds; from is
     * reported as the click source in place of the caller's class name.
     */
    public static void open(Context context, String pid, String from) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(INTENT_PID, pid);
        PostReadUtil.getInstance().putPost(pid);
        ReportManager.getInstance().clickPost(from, pid);
        context.startActivity(intent);
    }

    /**
     * Opens in scroll mode with top_cid, which the first comment refresh receives; a non-empty
     * top_cid also stops scrollToCommentWithShow from raising the keyboard.
     */
    public static void openFromComment(Context context, String pid, String top_cid) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(INTENT_PID, pid);
        intent.putExtra(INTENT_SCROLL, true);
        intent.putExtra("top_cid", top_cid);
        PostReadUtil.getInstance().putPost(pid);
        ReportManager.getInstance().clickPost(BHUtils.getSimpleName(context), pid);
        context.startActivity(intent);
    }

    /**
     * Opens by id; scroll decides whether the screen starts on the comments, with the cover and
     * progress HUD skipped.
     */
    public static void open(Context context, String pid, boolean scroll) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(INTENT_PID, pid);
        intent.putExtra(INTENT_SCROLL, scroll);
        PostReadUtil.getInstance().putPost(pid);
        ReportManager.getInstance().clickPost(BHUtils.getSimpleName(context), pid);
        context.startActivity(intent);
    }

    /**
     * True while the list sits on the comments; scrollToComment sets it and the comment button
     * clears it when it returns to the post. While it is true, scroll distance is not added to
     * offset.
     */
    private boolean mIsScroll;
    /**
     * Set once a comment page arrives in scroll mode, so a later LoadRealCompleteEvent knows the
     * jump to the comments may run.
     */
    private boolean mIsCommentLoad;
    /**
     * Set when the post content counts as loaded: right away in setData for types other than 1 and
     * 3, otherwise in loadComplete.
     */
    private boolean mIsLoadComplete;
    /**
     * Set by updateCommentSort so that the next onRefreshed jumps to the comment tip and then
     * clears it.
     */
    private boolean isUpdateCommentSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_detail;
    }

    /**
     * Reads every extra, wires the model and adapter, shows the loading cover unless in scroll
     * mode, and then starts the fetch.
     */
    @Override
    protected void initViews() {
        isNeedPostLoadDuration = getIntent().getBooleanExtra("isNeedPostLoadDuration",false);
        mIsScroll = getIntent().getBooleanExtra(INTENT_SCROLL, false);
        initScroll = mIsScroll;
        mPid = getIntent().getStringExtra(INTENT_PID);
        top_cid = getIntent().getStringExtra("top_cid");
        initTopCid = top_cid;
        mPressType = getIntent().getIntExtra("press_type", 0);
        mPostJson = getIntent().getParcelableExtra(INTENT_POST);
        showPower = getIntent().getBooleanExtra(INTENT_SHOW_POWER, false);
        adapter = new PostDetailAdapter(this);
        // The model comes from ViewModelProviders and so is scoped to this activity; it gets the
        // listener and the adapter before any refresh is requested.
        model = ViewModelProviders.of(this).get(PostDetailModel.class);
        model.setListener(this);
        model.setAdapter(adapter);
        refreshlayout.setAdapter(adapter);
        // In scroll mode the cover and HUD are never shown; otherwise they stay until setData or
        // loadComplete decides the post has loaded.
        if (mIsScroll) {
            view_bg.setVisibility(View.GONE);
        } else {
            SDProgressHUD.showProgressHUB(this);
            view_bg.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh stays off; onRefreshed turns load-more on when the model reports more
        // pages.
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setEnableLoadmore(false);
        // A passed post is drawn now, and its pid replaces any INTENT_PID extra.
        if (mPostJson != null) {
            setData();
            mPid = mPostJson.pid;
        }
        // Falls back to the pid from the launching scheme when neither extra supplied one.
        if (TextUtils.isEmpty(mPid)) {
            mPid = (String) parseJsonArgsFromScheme(INTENT_PID);
        }
        // The fetch runs even when a post was passed, so counts, like state and comments come from
        // the server.
        fetchPostDetail();
        initListener();
    }

    /**
     * Requests the post by mPid and handles the result on the main thread; success replaces
     * mPostJson and starts a comment refresh. refreshDetail runs it again.
     */
    private void fetchPostDetail() {
        postApi.postDetail(mPid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDetailJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The HUD is dismissed for every error before the error is sorted.
                        SDProgressHUD.dismiss(PostDetailActivity.this);
                        if (e instanceof ClientErrorException) {
                            // Error code -2009 shows the post_delete text in the empty view and
                            // drops the cached post instead of showing a toast.
                            if (((ClientErrorException) e).errCode() == -2009) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showEmpty(getResources().getString(R.string.post_delete));
                                // Setting a click listener makes the empty view clickable, so taps
                                // on it do not reach the views beneath.
                                empty_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                DataUtils.deleteCache(mPid);
                                return;
                            }
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(PostDetailJson postDetailJson) {
                        // First load with no post passed in: all rows are built from the response.
                        if (mPostJson == null) {
                            mPostJson = postDetailJson.post;
                            setData();
                        } else {
                            // On a refetch, the options of a type 20 post from the server are
                            // shuffled before the new post replaces the old one.
                            if (postDetailJson.post.type == 20) {
                                if (postDetailJson.post.options != null) {
                                    Collections.shuffle(postDetailJson.post.options);
                                }
                            }
                            mPostJson = postDetailJson.post;
                            // The header row holds a reference to the post, so it is pointed at
                            // the new object before the rebind; only type 40 gets its rows rebuilt
                            // through setData.
                            mCommentJson.postJson = mPostJson;
                            if (postDetailJson.post.type == 40) {
                                setData();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Cache, comment badge and like bar are updated from the new post before
                        // comments are requested.
                        DataUtils.saveCacheWithRefresh(mPostJson);
                        setCommentCount(mPostJson.cmts);
                        refreshLikeState();
                        model.refresh(mPostJson, mCommentUid, mSortType, top_cid, ctype);
                        // Clearing top_cid means later refetches, sort changes and load-more calls
                        // no longer pass it; openFromComment with top_cid c1 sends c1 once and
                        // after that sends nothing.
                        top_cid = "";   //覆盖top_cid置空；
                    }
                });
    }

    /**
     * Rebuilds the rows from mPostJson: a header whose layout depends on the post type, then atlas
     * rows, then tag rows. A post type not listed leaves the header's type at whatever new
     * CommentJson gives it.
     */
    private void setData() {
        list.clear();
        CommentJson json = new CommentJson();
        switch (mPostJson.type) {
            case 1:
            case 3:
            case 1993:
                json.type = R.layout.item_comment_post_web;
                break;
            case 2:
                json.type = R.layout.item_comment_post;
                // A type 2 post with exactly one image whose own type is 1 or 2 uses
                // item_post_one_gif; any other image count keeps item_comment_post.
                if (mPostJson.type == 2 && mPostJson.imgs != null && mPostJson.imgs.size() == 1) {
                    if (mPostJson.imgs.get(0).type == 1 || mPostJson.imgs.get(0).type == 2) {
                            json.type = R.layout.item_post_one_gif;
                    }
                }
                break;
            case 10: //10转发帖，包含图片和视频转发
                // A type 10 header follows the original post: 30 and 32 map to
                // item_post_retweet_video and item_post_retweet_ytb_video, a type 2 original with
                // one image of type 1 or 2 maps to item_post_retweet_one_gif, and everything else
                // maps to item_post_retweet.
                if (mPostJson.org_post.type == 30) {
                    json.type = R.layout.item_post_retweet_video;
                } else if (mPostJson.org_post.type == 32) {
                    json.type = R.layout.item_post_retweet_ytb_video;
                } else if (mPostJson.org_post.type == 2) {
                    if (mPostJson.org_post.imgs != null && mPostJson.org_post.imgs.size() == 1) {
                        if (mPostJson.org_post.imgs.get(0).type == 1 || mPostJson.org_post.imgs.get(0).type == 2) {//原贴子是一张动图
                            json.type = R.layout.item_post_retweet_one_gif;
                        } else {
                            json.type = R.layout.item_post_retweet;
                        }
                    } else {
                        json.type = R.layout.item_post_retweet;
                    }
                } else {
                    json.type = R.layout.item_post_retweet;
                }
                break;
            case 20:
                json.type = R.layout.item_vote_post;
                break;
            case 30:
                json.type = R.layout.item_post_video;
                break;
            case 32:
                json.type = R.layout.item_post_ytb_video;
                break;
            case 40:
                json.type = R.layout.item_comment_post_atlas;
                break;
            default:
                break;

        }
        json.postJson = mPostJson;
        // mCommentJson keeps the header row so that fetchPostDetail can swap in the new post
        // later.
        mCommentJson = json;
        list.add(json);
        // Atlas rows go right after the header and before the tags.
        if (mPostJson.article_items != null && !mPostJson.article_items.isEmpty()) {
            setAtlas(mPostJson.article_items);
        }
        if (mPostJson.tags != null && !mPostJson.tags.isEmpty()) {
            for (int i = 0; i < mPostJson.tags.size(); i++) {
                BaseTagJson tagJson = mPostJson.tags.get(i);
                CommentJson tag = new CommentJson();
                // Only the first tag row is flagged, so it can be told apart from the tag rows
                // after it.
                if (i == 0) {
                    tag.isFirstTag = true;
                }
                tag.type = R.layout.item_comment_post_tag;
                tag.baseTagJson = tagJson;
                list.add(tag);
            }
        }
        adapter.setData(list);

        //类型1和3的帖子在loadComplete中才算加载完成
        if(mPostJson.type != 1 && mPostJson.type != 3) {
            // Types 1 and 3 keep the cover until loadComplete; every other type is loaded once its
            // rows are set. mIsLoadComplete also gates the first jump to the comments in
            // onRefreshed.
            mIsLoadComplete = true;
            view_bg.setVisibility(View.GONE);
            SDProgressHUD.dismiss(this);
        }
    }

    /**
     * Adds atlas rows in source order. A first pass numbers only the type 0 items and collects
     * them, so each image row carries its place among the images and the shared list: for image,
     * text, image, the images get index 0 and 1 and a list of size 2. Items with a type other than
     * 0 or 10 add no row.
     */
    private void setAtlas(List<ImageJson> article_items) {
        ArrayList<ImageJson> imageList = new ArrayList<>();
        int index = 0;
        for (ImageJson atlasItemJson : article_items) {
            if (atlasItemJson.type == 0) {
                atlasItemJson.index = index;
                index++;
                imageList.add(atlasItemJson);
            }
        }
        for (ImageJson atlasItemJson : article_items) {
            CommentJson commentJson = new CommentJson();
            commentJson.atlasItemJson = atlasItemJson;
            commentJson.postJson = mPostJson;
            if (atlasItemJson.type == 0) { //普通图片
                commentJson.type = R.layout.item_atlas_image;
                commentJson.atlasItemJson.list = imageList;
                list.add(commentJson);
            } else if (atlasItemJson.type == 10) {
                commentJson.type = R.layout.item_atlas_text;
                list.add(commentJson);
            }

        }
    }

    /**
     * Applies a new sort and only-host choice and refreshes the comments; onRefreshed then jumps
     * to the comment tip because isUpdateCommentSort is set. The event is ignored until the post
     * has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentSort(CommentSortEvent event) {
        if (mPostJson != null) {
            isUpdateCommentSort = true;
            mSortType = event.type;
            mCommentUid = event.onlySeeHost ? mPostJson.user.uid : "";
            model.refresh(mPostJson, mCommentUid, mSortType, top_cid, ctype);
        }
    }

    /**
     * Applies a like action sent from elsewhere to the shared post and redraws the bar. The count
     * moves by one per step and by two when switching sides: 10 while disliked, then action 1,
     * gives 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeState(PostLikeEvent event) {
        switch (event.action) {
            case 1://点赞
                mPostJson.liked = true;
                if (mPostJson.disliked) {//本身是踩
                    mPostJson.disliked = false;
                    mPostJson.participate_num = mPostJson.participate_num + 2;
                } else {
                    mPostJson.participate_num = mPostJson.participate_num + 1;
                }
                break;
            case 2://取消点赞
                mPostJson.liked = false;
                mPostJson.participate_num = mPostJson.participate_num - 1;
                break;
            case 3://踩
                mPostJson.disliked = true;
                if (mPostJson.liked) {
                    mPostJson.liked = false;
                    mPostJson.participate_num = mPostJson.participate_num - 2;
                } else {
                    mPostJson.participate_num = mPostJson.participate_num - 1;
                }
                break;
            case 4://取消踩
                mPostJson.disliked = false;
                mPostJson.participate_num = mPostJson.participate_num + 1;
                break;
        }
        refreshLikeState();
    }

    /**
     * When the last picked image is removed while isResume is set, send is turned off unless
     * non-blank text remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImg(DeleteCommentImgEvent event) {
        if (comment_add_view.getSelectedItems().isEmpty() && isResume) {
            if (et_comment.getText().toString().trim().length() == 0) {
                tv_send.setSelected(false);
            }
        }
    }

    /**
     * Any RefreshPostDetailEvent triggers a full refetch, which also restarts the comment refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDetail(RefreshPostDetailEvent event) {
        if (event != null) {
            fetchPostDetail();
        }
    }

    /**
     * Draws the like bar from mPostJson: liked takes priority over disliked if both are set, and
     * the count text is formatted by getNumStyle.
     */
    private void refreshLikeState() {
        if (mPostJson.liked) {//点赞
            iv_like.setSelected(true);
            iv_dislike.setSelected(false);
            tv_like_count.setTextColor(getResources().getColor(R.color.CMG));
        } else if (mPostJson.disliked) {//踩
            iv_like.setSelected(false);
            iv_dislike.setSelected(true);
            tv_like_count.setTextColor(getResources().getColor(R.color.CR));
        } else {
            iv_like.setSelected(false);
            iv_dislike.setSelected(false);
            tv_like_count.setTextColor(getResources().getColor(R.color.CT_1));  //无状态
        }
        tv_like_count.setText(BHUtils.getNumStyle(mPostJson.participate_num));
    }

    /**
     * Sets up keyboard hiding, send enabling, the character counter, keyboard detection, offset
     * tracking and load-more.
     */
    private void initListener() {

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle the touch.
        refreshlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(PostDetailActivity.this);
                return false;
            }
        });
        // Send starts disabled; its selected state is the enabled flag that onClick checks.
        tv_send.setSelected(false);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change counts as one, so typing, deleting and pasting all add to it.
                editCount++;
                // Because && binds tighter than ||, send is on when the text has 1 to 300
                // characters or any image is picked: 301 characters and no image turn it off,
                // while 301 with an image keep it on.
                if (s.toString().length() != 0 && s.toString().length() <= 300 ||!comment_add_view.getSelectedItems().isEmpty()) {
                    tv_send.setSelected(true);
                } else {
                    tv_send.setSelected(false);
                }
                // The counter turns red past 300 but input is not cut, so the length is checked
                // again on send.
                int currentNum = et_comment.getText().toString().length();
                tv_text_count.setText(currentNum + "/300");
                if (currentNum > 300) {
                    tv_text_count.setTextColor(getResources().getColor(R.color.CR));
                } else {
                    tv_text_count.setTextColor(getResources().getColor(R.color.CT_3));
                }
            }
        });
        initKeyBoardListener();
        refreshlayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // offset adds up vertical scroll only while the post is shown, so it records how
                // far down the post the user was before jumping to the comments.
                if (!mIsScroll) {
                    offset = offset + dy;
                }
            }
        });
        refreshlayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the uid filter, sort, top_cid and ctype of the last refresh.
                model.loadMore(mPostJson.pid, mCommentUid, mSortType,top_cid,ctype);
            }
        });
    }

    /**
     * Pixels scrolled down from the top of the post; the comment button restores it with
     * scrollToPositionWithOffset(0, -offset).
     */
    private int offset;

    /**
     * A zero or negative count hides the badge with INVISIBLE, which keeps its layout space.
     */
    private void setCommentCount(int count) {
        if (count <= 0) {
            tv_comment_count.setVisibility(View.INVISIBLE);
        } else {
            tv_comment_count.setVisibility(View.VISIBLE);
            tv_comment_count.setText(BHUtils.getNumStyle(count));
        }
    }

    /**
     * Infers the soft keyboard from layout: the part of the root below the visible frame, minus
     * the navigation bar, counts as open above 200 px. With a 2000 px root, frame bottom 1100 and
     * a 120 px bar, the result is 780 and the keyboard is open; with bottom 1880 it is 0 and
     * closed.
     */
    private void initKeyBoardListener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        int height = root.getRootView().getHeight() - r.bottom;
                        int navHeight = UIUtils.getNavigationBarHeight(PostDetailActivity.this);
                        if (height - navHeight > 200) {
                            if (!keyboardVisible) {
                                keyboardVisible = true;
                                // An open keyboard swaps the bottom action bar for the edit bar.
                                ll_bottom.setVisibility(View.GONE);
                                ll_edit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (keyboardVisible) {
                                keyboardVisible =  false;
                                ll_bottom.setVisibility(View.VISIBLE);
                                ll_edit.setVisibility(View.GONE);
                                // Closing with no text and no images drops any reply target, so
                                // the next comment is a root comment again.
                                if (et_comment.getText().toString().length() == 0 && comment_add_view.getSelectedItems().isEmpty()) {
                                    revertData();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Resets the composer to a root comment; editCount is zeroed after setText because that
     * setText itself fires the text watcher.
     */
    private void revertData() {
        cid = null;
        et_comment.setText("");
        et_comment.setHint(getResources().getString(R.string.comment_holder));
        editCount = 0;
    }

    /**
     * Returns the current post, which is null until loaded.
     */
    public PostJson getPost() {
        return mPostJson;
    }

    /**
     * 删除帖子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        // Finishes the screen when the row at event.position has the deleted post's pid; positions
        // outside the current rows are ignored.
        if (event != null && adapter != null && event.position >= 0 && event.position < adapter.getData().size()) {
            CommentJson postJson = (CommentJson) adapter.getData().get(event.position);
            if (event.postJson.pid.equals(postJson.pid)) {
                finish();
            }
        }
    }


    /**
     * 帖子内容加载完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadComplete(LoadCompleteEvent event) {
        // Ends the load timer started in open only for flagged type 1 and 3 posts, with the pid
        // attached; a JSONException from put is only printed.
        try {
            if(isNeedPostLoadDuration && (mPostJson.type == 3 || mPostJson.type == 1)) {
                JSONObject object = new JSONObject();
                object.put("pid",mPid);
                ReportManager.getInstance().trackTimerEnd("RecPostLoadDuration",object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Marks the post as loaded; in scroll mode the cover was never shown, so only normal mode
        // hides it here.
        mIsLoadComplete = true;
        if (!mIsScroll) {
            view_bg.setVisibility(View.GONE);
            SDProgressHUD.dismiss(this);
        }
    }

    /**
     * Jumps to the comments only if onRefreshed has already seen comments in scroll mode;
     * otherwise onRefreshed makes the jump once mIsLoadComplete is set. The jump runs 200 ms
     * later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadComplete(LoadRealCompleteEvent event) {
        if (mIsCommentLoad) {
            fl_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCommentWithShow();
                    isFirst = false;
                }
            }, 200);
        }
    }

    /**
     * 回复评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyComment(ReplyCommentEvent event) {
        // Acts only while isResume is set; cid and c_uid are kept for filldata, the hint names the
        // target, and editCount restarts for the new reply.
        if (event.commentJson != null) {
            if (isResume) {
                cid = event.commentJson.cid;
                c_uid = event.commentJson.user.uid;
                et_comment.setHint(getResources().getString(R.string.commen_reply) + " " + TBUtils.nickFormat(event.commentJson.user.nick));
                editCount = 0;
                Util.showSoftInput(et_comment, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Errors during teardown are swallowed so that super.onDestroy still runs.
        try {
            if (controller != null) {
                controller.onDestory();
            }
            if (refreshlayout != null) {
                refreshlayout.getRecyclerView().getLayoutManager().removeAllViews();
            }
            adapter.release();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Back works even before the post loads; every other control needs mPostJson.
     */
    @OnClick({R.id.back, R.id.view_comment, R.id.view_share, R.id.tv_comment, R.id.tv_send, R.id.iv_option, R.id.iv_like, R.id.iv_dislike, R.id.iv_retweet, R.id.ll_retweet, R.id.fl_content, R.id.iv_add_photo})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (mPostJson != null) {
            switch (view.getId()) {
                case R.id.fl_content:
                    UIUtils.hideSoftInput(this);
                    break;
                case R.id.view_share:
                    ShareUtil.sharePost(this, mPostJson);
                    break;
                case R.id.view_comment:
                    // The comment button toggles. In scroll mode it returns to the post at the
                    // saved offset, otherwise it jumps to the comment tip; after scrolling 900 px
                    // and jumping, the return call is scrollToPositionWithOffset(0, -900).
                    if (mIsScroll) {
                        mIsScroll = false;
                        refreshlayout.getRecyclerView().scrollToPosition(0);
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) refreshlayout.getRecyclerView().getLayoutManager();
                        //第二个参数-offset为精髓所在
                        mLayoutManager.scrollToPositionWithOffset(0, -offset);
                    } else {
                        scrollToComment();
                    }
                    break;
                case R.id.tv_comment:
                    Util.showSoftInput(et_comment, this);
                    break;
                case R.id.iv_add_photo:
                    // The picker opens empty the first time and with the current picks after that,
                    // so the user edits one selection.
                    List<ResultItem> selectedItems = comment_add_view.getSelectedItems();
                    if (selectedItems.size() == 0) {
                        MatisseHelper.openForOnlyImageSelect(this, kRequestCodeSelectPicture);
                    } else {
                        MatisseHelper.openForSelectWithSelected(this, kRequestCodeSelectPicture, selectedItems);
                    }
                    break;

                case R.id.tv_send:
                    // Send does nothing unless enabled, and the 300 limit here is checked on
                    // trimmed text.
                    if (tv_send.isSelected()) {
                        if (et_comment.getText().toString().trim().length() > 300) {
                            ToastUtil.showLENGTH_SHORT("Reply should be at most 300 letters");
                            return;
                        }
                        // Guests log in first, and the comment is sent from the login callback.
                        if (!AccountManager.getInstance().getAccount().isGuest()) {
                            filldata();
                        } else {
                            LoginActivity.open(this, 3, new LoginSuccessCallback() {
                                @Override
                                public void loginSuccess() {
                                    filldata();
                                }
                            });
                        }
                    }
                    break;
                case R.id.iv_like://点赞
                    if (!AccountManager.getInstance().getAccount().isGuest()) {
                        // The selected icon decides the action: a selected like sends 2, otherwise
                        // 1; dislike below uses 4 and 3 in the same way.
                        if (iv_like.isSelected()) {
                            like(mPostJson, 2);
                        } else {
                            like(mPostJson, 1);
                        }
                    } else {
                        LoginActivity.open(this, 3, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                if (iv_like.isSelected()) {
                                    like(mPostJson, 2);
                                } else {
                                    like(mPostJson, 1);
                                }

                            }
                        });
                    }
                    break;
                case R.id.ll_retweet:
                    // Toggles the selection that filldata reads to send need_reproduce true.
                    if (iv_retweet.isSelected()) {
                        iv_retweet.setSelected(false);
                    } else {
                        iv_retweet.setSelected(true);
                    }
                    break;
                case R.id.iv_option:
                    showBottom();
                    break;
                case R.id.iv_dislike://踩
                    if (!AccountManager.getInstance().getAccount().isGuest()) {
                        if (iv_dislike.isSelected()) {
                            like(mPostJson, 4);
                        } else {
                            like(mPostJson, 3);
                        }
                    } else {
                        LoginActivity.open(this, 3, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                if (iv_dislike.isSelected()) {
                                    like(mPostJson, 4);
                                } else {
                                    like(mPostJson, 3);
                                }
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * Takes the picker result and updates the image strip and the send button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick changes nothing.
        if (-1 == resultCode && kRequestCodeSelectPicture == requestCode) {
            List<ResultItem> medias = MatisseHelper.obtainResult(data);
            // A non-null result replaces the whole selection; an empty one hides the image strip
            // and leaves send as it was.
            if (medias != null) {
                comment_add_view.setSelectMedias(medias);
                if (!medias.isEmpty()) {
                    tv_send.setSelected(true);
                    comment_add_view.setVisibility(View.VISIBLE);
                    // After a non-empty pick the keyboard is shown again 60 ms later.
                    et_comment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showSoftInput(et_comment,PostDetailActivity.this);
                            UIUtils.showSoftInput(et_comment,PostDetailActivity.this);
                        }
                    }, 60);
                } else {
                    comment_add_view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Flags and the count change before the request is sent, and onError restores them and shows a
     * toast. The arithmetic matches updateLikeState.
     */
    private void like(final PostJson postJson, final int action) {
        // The old values are saved before the switch so that onError can restore exactly what was
        // shown.
        final boolean oldLiked = postJson.liked;
        final boolean oldDisliked = postJson.disliked;
        final int oldNum = postJson.participate_num;
        switch (action) {
            case 1://点赞
                postJson.liked = true;
                if (postJson.disliked) {//本身是踩
                    postJson.disliked = false;
                    postJson.participate_num = postJson.participate_num + 2;
                } else {
                    postJson.participate_num = postJson.participate_num + 1;
                }
                break;
            case 2://取消点赞
                postJson.liked = false;
                postJson.participate_num = postJson.participate_num - 1;
                break;
            case 3://踩
                postJson.disliked = true;
                if (postJson.liked) {
                    postJson.liked = false;
                    postJson.participate_num = postJson.participate_num - 2;
                } else {
                    postJson.participate_num = postJson.participate_num - 1;
                }
                break;
            case 4://取消踩
                postJson.disliked = false;
                postJson.participate_num = postJson.participate_num + 1;
                break;
        }
        // The request is sent after the local change, and refreshLikeState at the end draws the
        // new state before any reply arrives.
        postApi.postLike(postJson.pid, postJson.user.uid, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        postJson.liked = oldLiked;
                        postJson.disliked = oldDisliked;
                        postJson.participate_num = oldNum;
                        refreshLikeState();
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        // Only like and dislike, actions 1 and 3, are reported; undoing either one
                        // is not.
                        if (action == 1 || action == 3) {
                            ReportManager.getInstance().clickFavorPost(PostDetailActivity.this.getClass().getSimpleName(), mPostJson.pid, action);
                        }
                    }
                });
        refreshLikeState();
    }

    /**
     * The ViewPost timer covers each resume-to-pause span and is closed with the pid in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ReportManager.getInstance().trackTimerBegin("ViewPost");
    }

    /**
     * Ends the ViewPost timer with the pid, ignoring any error, and calls adapter.pause, the
     * counterpart of adapter.play in onRefreshed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", mPid);
            ReportManager.getInstance().trackTimerEnd("ViewPost", jsonObject);
        } catch (Exception e) {
        }
        adapter.pause();
    }

    /**
     * Builds the comment body: pid, need_reproduce while retweet is selected, org_cid and
     * org_c_uid while replying, p_uid and the raw text. With images it uploads first; without them
     * it sends at once.
     */
    private void filldata() {
        if (mPostJson != null) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("pid", mPostJson.pid);
            if (iv_retweet.isSelected()) {
                object.put("need_reproduce", true);
            }
            if (cid != null) {
                object.put("org_cid", cid);
                object.put("org_c_uid", c_uid);
            }
            object.put("p_uid", mPostJson.user.uid);
            object.put("text", et_comment.getText().toString());

            // The keyboard is hidden first; text or images are still present, so the keyboard
            // listener keeps the reply target.
            UIUtils.hideSoftInput(this);
            if (comment_add_view.getSelectedItems().isEmpty()) {
                sendComment(object);
            } else {
                upload(object);
            }
        }
    }
    /**
     * The uploader for the current send; a new one is created on every upload call.
     */
    private AWSUploader mUploader;
    /**
     * Uploads the picked images under a progress HUD, then sends the comment with their URLs; on
     * failure the HUD goes away and nothing is sent, so the text and images stay for another try.
     */
    private void upload(final com.alibaba.fastjson.JSONObject object) {
        SDProgressHUD.showProgressHUB(PostDetailActivity.this);
        mUploader = new AWSUploader();
        mUploader.upload(comment_add_view.getSelectedItems(), new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double percent, int index) {

            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray array) {
                SDProgressHUD.dismiss(PostDetailActivity.this);
                JSONArray infoArray = new JSONArray();
                List<ResultItem> list = comment_add_view.getSelectedItems();
                // Pairs the i-th picked item with the i-th returned URL and takes width and height
                // from the local item; with 3 picks and 2 URLs, only the first two are sent.
                for (int i = 0; i < list.size(); i++) {
                    ResultItem localMedia = list.get(i);
                    if (i < array.size()) {
                        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
                        info.put("url", array.get(i));
                        info.put("w", localMedia.width);
                        info.put("h", localMedia.height);
                        // The image type is 1 when the local item is a GIF and 0 otherwise.
                        if (localMedia.isGif()) {
                            info.put("type", 1);
                        } else {
                            info.put("type", 0);
                        }
                        infoArray.add(info);
                    }
                }
                object.put("img_infos", infoArray);
                sendComment(object);
            }

            @Override
            public void onUploadFailed() {
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.upload_failed));
                SDProgressHUD.dismiss(PostDetailActivity.this);

            }
        });
    }

    /**
     * Builds the options sheet: collect or uncollect (13), then delete (11) for the viewer's own
     * post or report (12) for anyone else's. The listener also handles tags 10, 16 and 106 as
     * copy, share and retweet.
     */
    public void showBottom() {
        if (mPostJson != null) {
            Util.hideSoftInput(this);
            List<BHBottomSheet.OptionItem> list = new ArrayList<>();
            BHBottomSheet.OptionItem optionItemCollect;
            if (mPostJson.collected) {
                optionItemCollect = new BHBottomSheet.OptionItem(Constants.kTextCollectCancel, 13);
            } else {
                optionItemCollect = new BHBottomSheet.OptionItem(Constants.kTextCollect, 13);
            }
            list.add(optionItemCollect);

            if (mPostJson.user.uid.equals(AccountManager.getInstance().getId())) {
                BHBottomSheet.OptionItem optionItemDelete = new BHBottomSheet.OptionItem(Constants.kTextDelete, 11);
                list.add(optionItemDelete);
            } else {
                BHBottomSheet.OptionItem optionItemReport = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
                list.add(optionItemReport);
            }

            BHBottomSheet bhBottomSheet = new BHBottomSheet(this, new BHBottomSheet.OnSheetItemClickListener() {
                @Override
                public void onSheetItemClicked(int tag) {
                    switch (tag) {
                        case 13://收藏或取消收藏
                            // Guests are sent to login with no callback, so collect does not run
                            // after they log in.
                            if (!AccountManager.getInstance().getAccount().isGuest()) {
                                collect();
                            } else {
                                LoginActivity.open(PostDetailActivity.this, 5);
                            }
                            break;
                        case 11:
                            delete();
                            break;
                        case 12:
                            report();
                            break;
                        case 10:
                            BHUtils.copyTxt(mPostJson.text);
                            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.success));
                            break;
                        case 16:
                            ShareUtil.sharePost(PostDetailActivity.this, mPostJson);
                            break;
                        case 106://转发
                            RetweetActivity.open(PostDetailActivity.this, mPostJson);
                            break;
                    }
                }
            });
            bhBottomSheet.addItems(list);
            bhBottomSheet.showOption();
        }
    }

    /**
     * Sends the current collected flag as the first argument and flips the local flag only after
     * the server accepts; errors only show a toast. Only a new collect is reported.
     */
    private void collect() {
        CollectApi collectApi = new CollectApi();
        if (mPostJson.collected) {
            collectApi.collect(true, mPostJson.pid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EmptyJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(EmptyJson emptyJson) {
                            mPostJson.collected = false;
                            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.collect_cancel));
                        }
                    });
        } else {
            collectApi.collect(false, mPostJson.pid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EmptyJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(EmptyJson emptyJson) {
                            mPostJson.collected = true;
                            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.collect));
                            ReportManager.getInstance().clickCollectPost(PostDetailActivity.this.getClass().getSimpleName(), mPid);
                        }
                    });
        }
    }

    /**
     * Asks for confirmation, then deletes; on success it broadcasts DeletePostEvent with position
     * -1 and closes the screen. This class's own DeletePostEvent handler rejects position -1, so
     * it does not act on that event.
     */
    private void delete() {
        BHAlertDialog.Builder builder = new BHAlertDialog.Builder(PostDetailActivity.this);
        builder.setMessage(getResources().getString(R.string.delete_tip))
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm(getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostApi postApi = new PostApi();
                        postApi.postDelete(mPostJson.pid)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<EmptyJson>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(EmptyJson emptyJson) {
                                        ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.delete_success));
                                        if (mPostJson != null) {
                                            EventBus.getDefault().post(new DeletePostEvent(-1, mPostJson));
                                        }
                                        finish();
                                    }
                                });

                    }
                }).show();
    }

    /**
     * Shows the report reasons for this post and sends the chosen tag with its pid; success and
     * failure each show only a toast.
     */
    private void report() {
        BHReportSheet reportSheet = new BHReportSheet(this, new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi baseApi = new BaseApi();
                baseApi.report(mPostJson.pid, 2, tag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson emptyJson) {
                                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.report_success));
                            }
                        });
            }
        });
        reportSheet.showPost(mPostJson);
    }


    /**
     * 发评论
     */
    private void sendComment(com.alibaba.fastjson.JSONObject object) {
        // Posts the comment on an IO thread. On success it updates the list and the badge,
        // notifies other screens with PostCommentEvent, reports the comment and clears the
        // composer; on error the text and images stay.
        HttpEngine.getInstance().create(CommentService.class)
                .commentCreate(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CommentJson commentJson) {
                        ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.send_success));
                        // Any empty placeholder is removed before the new comment goes in; the
                        // loop stops at the first one.
                        int emptyIndex = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            CommentJson c = (CommentJson) adapter.getData().get(i);
                            if (c.type == R.layout.item_empty) {
                                emptyIndex = i;
                                break;
                            }
                        }
                        if (emptyIndex != -1) {
                            adapter.getData().remove(emptyIndex);
                            adapter.notifyDataSetChanged();
                        }
                        //针对根评论
                        if (commentJson.org_user == null || TextUtils.isEmpty(commentJson.org_cid)) {
                            // Replies keep the current scroll position.
                            scrollToComment();
                        }
                        commentJson.post = mPostJson;
                        adapter.insertComment(commentJson);
                        // cmts is raised locally rather than fetched again.
                        mPostJson.cmts += 1;
                        int count = mPostJson.cmts;
                        setCommentCount(count);
                        EventBus.getDefault().post(new PostCommentEvent(mPostJson.pid, true));

                        //发送评论后上报
                        String text = object.getString("text");
                        // per is edits per character: 30 changes for a 12-character text give 2.5.
                        // Image-only comments have empty text and keep 0 instead of dividing by a
                        // zero length.
                        float per = 0f;
                        if(text.length()!=0){
                            per = (float)editCount/(float)text.length();
                        }

                        ReportManager.getInstance().clickCreateComment(PostDetailActivity.this.getClass().
                                getSimpleName(),mPid,commentJson.cid,text.length(),per,1);
                        // The composer is reset last, after the text has been read from object.
                        revertData();
                        comment_add_view.clear();
                    }
                });
    }


    /**
     * 删除评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeleteCommentEvent event) {
        // Removes the row at event.position if it still holds the same cid, then lowers cmts;
        // reaching 0 appends the empty placeholder, as onRefreshed does for an empty page.
        if (event != null && adapter != null && event.position < adapter.getData().size()) {
            CommentJson commentJson = (CommentJson) adapter.getData().get(event.position);
            if (event.commentJson.cid.equals(commentJson.cid)) {
                adapter.remove(event.position);
                mPostJson.cmts --;
                int count = mPostJson.cmts;
                setCommentCount(count);
                if (count == 0) {
                    CommentJson json = new CommentJson();
                    json.type = R.layout.item_empty;
                    adapter.insertLast(json);
                }
            }
        }
    }

    /**
     * Posted to the list's queue; finds the item_comment_tip row, or 0 if there is none, and puts
     * it at the top. Setting mIsScroll stops offset tracking, which keeps the return point.
     */
    private void scrollToComment() {
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mIsScroll = true;
                int mTipPosition = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // There is no break, so when several tip rows exist the last one wins.
                    if (((CommentJson) adapter.getData().get(i)).type == R.layout.item_comment_tip) {
                        mTipPosition = i;
                    }
                }
                refreshlayout.getRecyclerView().scrollToPosition(mTipPosition);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) refreshlayout.getRecyclerView().getLayoutManager();
                // An offset of 0 puts the tip row flush with the top, which scrollToPosition alone
                // does not guarantee.
                mLayoutManager.scrollToPositionWithOffset(mTipPosition, 0);

            }
        });
    }

    /**
     * Makes the same jump as scrollToComment, and raises the keyboard only when the post has no
     * comments, the screen opened in scroll mode and no top_cid was given.
     */
    private void scrollToCommentWithShow() {
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mIsScroll = true;
                int mTipPosition = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (((CommentJson) adapter.getData().get(i)).type == R.layout.item_comment_tip) {
                        mTipPosition = i;
                    }
                }
                refreshlayout.getRecyclerView().scrollToPosition(mTipPosition);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) refreshlayout.getRecyclerView().getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(mTipPosition, 0);
                if (mPostJson.cmts == 0 && initScroll && TextUtils.isEmpty(initTopCid)) {
                    Util.showSoftInput(et_comment, PostDetailActivity.this);
                }
            }
        });
    }

    /**
     * Handles a comment page result: load-more stays on only while more pages exist, and a page
     * with zero comments adds the empty placeholder.
     */
    @Override
    public void onRefreshed(boolean success, String errorMsg, int refreshCount, boolean hasMore) {
        if (hasMore) {
            refreshlayout.resetNoMoreData();
            refreshlayout.setEnableLoadmore(true);
        } else {
            refreshlayout.setEnableLoadmore(false);
        }
        if (refreshCount == 0) {
            CommentJson json = new CommentJson();
            json.type = R.layout.item_empty;
            List<CommentJson> list = new ArrayList<>();
            list.add(json);
            adapter.addData(list);
        }
        // In scroll mode the first result jumps to the comments only if the post content has
        // already loaded; otherwise LoadRealCompleteEvent makes the jump because mIsCommentLoad is
        // now set. Outside scroll mode, adapter.play is called.
        if (mIsScroll) {//评论滑动
            mIsCommentLoad = true;
            if (mIsLoadComplete && isFirstShowSoft) {
                scrollToCommentWithShow();
                isFirstShowSoft = false;
            }
        } else {
            adapter.play();
        }
        // A failed refresh shows the error as a toast and dismisses the HUD.
        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
            SDProgressHUD.dismiss(this);
        }
        // A sort change ends with a jump to the comment tip, so the re-sorted list is in view.
        if (isUpdateCommentSort) {
            isUpdateCommentSort = false;
            scrollToComment();
        }
    }

    private boolean isResetLoading;

    /**
     * A successful last page shows the no-more-data footer; a failure shows a toast and the
     * load-more error state.
     */
    @Override
    public void onLoadMore(boolean success, String errorMsg, boolean hasMore) {
        if (hasMore == false && success == true) {
            refreshlayout.finishLoadmoreWithNoMoreData();
        }
        if (success == false) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
            refreshlayout.finishLoadmoreWithError();
            isResetLoading = false;
        }
    }
}
