/*
 * Shows one root comment's conversation under a post and lets the user reply to it, or to any
 * comment in it, with optional images. Input comes from the intent extras written by open or, when
 * both extras are absent, from the scheme arguments pid and root_cid. fetchComments pages the
 * conversation into the adapter through a cursor and records the first comment's author, whom
 * revertData uses as the default reply target. Sending runs onClick, then filldata, then upload
 * when images are selected, then sendComment, which appends the created comment, posts a
 * PostCommentEvent and resets the input. Event bus subscribers remove deleted rows, refresh the
 * send button and retarget replies, while a layout listener swaps the bottom bar and the editor as
 * the keyboard shows or hides.
 */
package com.galmevo.bts.ui.post.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.comment.CommentApi;
import com.galmevo.bts.api.comment.CommentService;
import com.galmevo.bts.event.UpdateCommentSonCount;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.comment.CommentListJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.event.DeleteCommentEvent;
import com.galmevo.bts.ui.post.event.DeleteCommentImgEvent;
import com.galmevo.bts.ui.post.event.PostCommentEvent;
import com.galmevo.bts.ui.post.event.ReplyCommentEvent;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.TBUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHItemDecoration;
import com.galmevo.bts.widget.CommentImgAddView;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.SDProgressHUD;
import com.zhihu.matisse.ResultItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDetailActivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult handles only results carrying this code.
     */
    public static final int kRequestCodeSelectPicture = 2;
    /**
     * mPost and mCid hold the conversation's post and root comment id once initViews has run;
     * fetchComments and revertData read these, while the separate cid field is the current reply
     * target.
     */
    private PostJson mPost;
    private String mCid;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    /**
     * Paging cursor returned by the last response; null requests the first page.
     */
    private String cursor;
    private CommentDetailAdapter adapter;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    private CommentApi commentApi;

    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.iv_retweet)
    ImageView iv_retweet;

    @BindView(R.id.iv_add_photo)
    ImageView iv_add_photo;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.comment_add_view)
    CommentImgAddView comment_add_view;
    @BindView(R.id.ll_edit)
    View ll_edit;
    /**
     * Last keyboard state seen by the layout listener, so the views are toggled only when that
     * state changes.
     */
    private boolean keyboardVisible;
    @BindView(R.id.root)
    View root;

    /**
     * Comment the next send replies to, sent as org_cid; it starts as mCid, replyComment changes
     * it and revertData restores it.
     */
    private String cid;
    private String c_uid;

    /**
     * Counts afterTextChanged calls since the last reset; sendComment divides it by the sent text
     * length to get the rate it reports.
     */
    private int editCount;

    private int sort_type;

    private AWSUploader mUploader;

    /**
     * Author of the first comment from the last non-empty refresh; revertData builds the default
     * reply hint from its nick.
     */
    private MemberJson memberJson;

    /**
     * Both values travel as the extras "post" and "cid", which initViews reads back under the same
     * keys.
     */
    public static void open(Context context, PostJson post, String cid) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {
        tv_title.setText("List");
        mPost = getIntent().getParcelableExtra("post");
        mCid = getIntent().getStringExtra("cid");
        // Scheme arguments are read only when neither extra is present, and both must be
        // non-empty; the PostJson built from them then carries only pid.
        if(mPost == null && TextUtils.isEmpty(mCid)) {
            String pid = (String) parseJsonArgsFromScheme("pid");
            String root_cid = (String) parseJsonArgsFromScheme("root_cid");
            if(!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(root_cid)) {
                mPost = new PostJson();
                mPost.pid = pid;
                mCid = root_cid;
            }
        }
        // Without a post the method stops here, so the adapter, API and listeners stay unset and
        // nothing is loaded.
        if(mPost == null) {
            return;
        }
        this.cid = mCid;
        adapter = new CommentDetailAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
        commentApi = new CommentApi();
        // Pull-to-refresh is off, so only the initial call, a retry from the error view and
        // load-more fetch data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchComments(true);
            }
            @Override
            public void onLoadMore() {
                fetchComments(false);
            }
        });
        fetchComments(true);
        initListener();

    }

    private void initListener() {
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
                // Every change counts, including the clear done in revertData, whose own reset to
                // zero follows afterwards.
                editCount++;
                // The send button's selected state acts as its enabled flag: on for 1 to 300
                // characters, or whenever images are selected. For example, 301 characters with no
                // image turns it off, but 301 characters with one image keeps it on.
                if (s.toString().length() == 0 || s.toString().length() > 300) {
                    if (comment_add_view.getSelectedItems().isEmpty()) {
                        tv_send.setSelected(false);
                    } else {
                        tv_send.setSelected(true);
                    }
                } else {
                    tv_send.setSelected(true);
                }

                int count = et_comment.getText().toString().length();
                // Shows for example "42/300", and the colour switches to CR once the count passes
                // 300.
                tv_text_count.setText(count + "/" + 300);
                if (count > 300) {
                    tv_text_count.setTextColor(getResources().getColor(R.color.CR));
                } else {
                    tv_text_count.setTextColor(getResources().getColor(R.color.CT_3));
                }
            }
        });

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                // Keyboard height is taken as the window space below the visible frame, less the
                // navigation bar. For example, a root height of 2000, r.bottom of 1200 and a bar
                // of 100 give 700, which is above 300, so the keyboard counts as open.
                int keypadHeight = screenHeight - r.bottom;
                int heightDifference = UIUtils.getNavigationBarHeight(CommentDetailActivity.this);
                if (keypadHeight - heightDifference > 300) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        ll_bottom.setVisibility(View.GONE);
                        ll_edit.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_edit.setVisibility(View.GONE);
                        // Closing the keyboard with no text and no images drops any chosen reply
                        // target back to the root comment.
                        if (et_comment.getText().toString().length() == 0 && comment_add_view.getSelectedItems().isEmpty()) {
                            revertData();
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeleteCommentEvent event) {
        if (event != null) {
            // The row is removed only if the position is in range and the cid at that position
            // still matches, so a stale position cannot remove a different comment.
            if (adapter != null && event.position < adapter.getData().size()) {
                if (event.commentJson.cid.equals(adapter.getData().get(event.position).cid)) {
                    adapter.remove(event.position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImg(DeleteCommentImgEvent event) {
        // Deselects send only when no images remain, the screen is resumed, and the text is blank
        // after trimming or over 300. Here, unlike afterTextChanged, text made only of spaces
        // counts as empty.
        if (comment_add_view.getSelectedItems().isEmpty() && isResume && (et_comment.getText().toString().trim().length() == 0 || et_comment.getText().toString().length() > 300)) {
            tv_send.setSelected(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyComment(ReplyCommentEvent event) {
        if (event.commentJson != null) {
            // Retargets the next send to the tapped comment, labels the editor and bar with its
            // author, restarts the edit count and opens the keyboard.
            cid = event.commentJson.cid;
            c_uid = event.commentJson.user.uid;
            et_comment.setHint(getResources().getString(R.string.commen_reply) + " "
                    + TBUtils.nickFormat(event.commentJson.user.nick));
            tv_comment.setText(getResources().getString(R.string.commen_reply) + " "
                    + TBUtils.nickFormat(event.commentJson.user.nick));
            editCount = 0;
            Util.showSoftInput(et_comment, this);
        }
    }

    private void revertData() {
        // Clearing the text fires afterTextChanged, and editCount is zeroed after it. The hint
        // changes only once memberJson is known, that is after a non-empty refresh.
        cid = mCid;
        et_comment.setText("");
        if(memberJson != null) {
            et_comment.setHint(getResources().getString(R.string.commen_reply) + " "
                    + TBUtils.nickFormat(memberJson.nick));
            tv_comment.setText(getResources().getString(R.string.commen_reply) + " "
                    + TBUtils.nickFormat(memberJson.nick));
        }
        editCount = 0;
    }

    @OnClick({R.id.back, R.id.tv_comment, R.id.ll_retweet, R.id.iv_add_photo, R.id.tv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.iv_add_photo: {
                List<ResultItem> list = comment_add_view.getSelectedItems();
                if (list.size() == 0) {
                    MatisseHelper.openForOnlyImageSelect(this, kRequestCodeSelectPicture);
                } else {
                    MatisseHelper.openForSelectWithSelected(this, kRequestCodeSelectPicture, list);
                }
                break;
            }
            case R.id.tv_comment: {
                Util.showSoftInput(et_comment, this);
                break;
            }
            case R.id.ll_retweet: {
                // Flips the retweet toggle; filldata adds need_reproduce only while it is
                // selected.
                if(iv_retweet.isSelected()) {
                    iv_retweet.setSelected(false);
                } else {
                    iv_retweet.setSelected(true);
                }
                break;
            }
            case R.id.tv_send: {
                if(tv_send.isSelected()) {
                    // Guests are sent to login, and the send resumes from the callback only after
                    // login succeeds; the break keeps the direct call from running.
                    if(AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(this, 3, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                filldata();
                            }
                        });
                        break;
                    }
                    filldata();
                }
                break;
            }
            default:
                break;
        }
    }

    private void filldata() {
        // Builds the request body from pid, the current reply target as org_cid, the raw text and
        // the optional need_reproduce flag. Nothing is sent while mCid is null.
        if(mCid != null) {
            final JSONObject object = new JSONObject();
            object.put("pid", mPost.pid);
            if (iv_retweet.isSelected()) {
                object.put("need_reproduce", true);
            }

            if (cid != null) {
                object.put("org_cid", cid);
            }
            object.put("text", et_comment.getText().toString());

            UIUtils.hideSoftInput(this);

            // Without images the comment is sent at once; otherwise upload runs first and adds
            // img_infos.
            if (comment_add_view.getSelectedItems().isEmpty()) {
                sendComment(object);
            } else {
                upload(object);
            }
        }
    }

    private void upload(final JSONObject object) {
        // The progress HUD stays up until the upload succeeds or fails.
        SDProgressHUD.showProgressHUB(this);
        mUploader = new AWSUploader();
        mUploader.upload(comment_add_view.getSelectedItems(), new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double progress, int index) {

            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray urls) {
                SDProgressHUD.dismiss(CommentDetailActivity.this);
                JSONArray images = new JSONArray();
                List<ResultItem> selected = comment_add_view.getSelectedItems();
                // Each returned url is paired by index with the selected item's width and height;
                // selections without a url are left out. For example, 3 selected items and 2 urls
                // give 2 entries.
                for (int i = 0; i < selected.size(); ++i) {
                    ResultItem mediaItem = selected.get(i);
                    if (i < urls.size()) {
                        JSONObject imgInfo = new JSONObject();
                        imgInfo.put("url", urls.get(i));
                        imgInfo.put("w", mediaItem.width);
                        imgInfo.put("h", mediaItem.height);
                        images.add(imgInfo);
                    }
                }
                object.put("img_infos", images);
                sendComment(object);
            }

            @Override
            public void onUploadFailed() {
                // On failure the text, images and reply target stay in place for another try.
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.net_error));
                SDProgressHUD.dismiss(CommentDetailActivity.this);
            }
        });
    }

    private void sendComment(final JSONObject object) {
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
                        // Finds the first placeholder row, whose type is R.layout.item_empty, so
                        // it can be removed before the new comment is appended.
                        int position = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            CommentJson c = adapter.getData().get(i);
                            if (c.type == R.layout.item_empty) {
                                position = i;
                                break;
                            }
                        }
                        // A server text of "[Image]" is blanked so the row shows only the images.
                        if (TextUtils.equals("[Image]", commentJson.text)) {
                            commentJson.text = "";
                        }
                        if (position != -1) {
                            adapter.getData().remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.insertLast(commentJson);
                        // Tells other screens that this post gained a comment.
                        EventBus.getDefault().post(new PostCommentEvent(mPost.pid, true));

                        String text = object.getString("text");
                        float rate;
                        // An empty text gives a rate of 0, which avoids dividing by zero. For
                        // example, 30 edits for 20 characters give 1.5.
                        if (text.length() == 0) {
                            rate = 0;
                        } else {
                            rate = (float) editCount / text.length();
                        }

                        ReportManager.getInstance().clickCreateComment(CommentDetailActivity.this.getClass().getSimpleName(),mPost.pid,commentJson.cid,text.length(),rate,1);
                        // The input is reset and the images cleared only on success; onError just
                        // shows the message and keeps everything.
                        revertData();
                        comment_add_view.clear();
                    }
                });
    }

    private  void fetchComments(final boolean isRefresh) {
        // A refresh clears the cursor so the first page is requested.
        if(isRefresh) {
            cursor = null;
        }
        commentApi.commentConversation(mPost.pid, mCid, 2, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentListJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed refresh shows the error view, whose tap retries a refresh; a
                        // failed page load marks the footer instead.
                        if(isRefresh) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchComments(true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                    }

                    @Override
                    public void onNext(CommentListJson commentListJson) {
                        // Keeps the cursor for the next page and attaches the post to each
                        // comment.
                        cursor = commentListJson.cursor;
                        if(commentListJson.list != null) {
                            for(CommentJson commentJson : commentListJson.list) {
                                commentJson.post = mPost;
                            }
                        }
                        if(isRefresh) {
                            if(commentListJson.list != null) {
                                // A null list leaves the rows as they were, and an empty list
                                // shows the empty state without clearing existing rows.
                                if(commentListJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    // The first item is treated as the root: its cid and
                                    // son_cmt_num are broadcast, and its author becomes the
                                    // default reply target.
                                    EventBus.getDefault().post(new UpdateCommentSonCount(commentListJson.list.get(0).cid, commentListJson.list.get(0).son_cmt_num));
                                    empty_view.setVisibility(View.GONE);
                                    adapter.setData(commentListJson.list);
                                    memberJson = commentListJson.list.get(0).user;
                                    revertData();
                                }
                            }
                        } else {
                            adapter.addData(commentListJson.list);
                        }
                        if(isRefresh) {
                            refreshLayout.finishRefresh();
                            // After a refresh, load-more is re-enabled and its no-more footer
                            // reset only when the server reports more pages.
                            if(commentListJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if(commentListJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result replaces the whole selection. A non-empty one enables send, shows the
        // image strip and reopens the keyboard after 60 ms; an empty one hides the strip and
        // leaves the send state as it was.
        if (RESULT_OK == resultCode && kRequestCodeSelectPicture == requestCode) {
            List<ResultItem> list = MatisseHelper.obtainResult(data);
            if (list != null) {
                comment_add_view.setSelectMedias(list);
                if (!list.isEmpty()) {
                    tv_send.setSelected(true);
                    comment_add_view.setVisibility(View.VISIBLE);
                    et_comment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showSoftInput(et_comment, CommentDetailActivity.this);
                            UIUtils.showSoftInput(et_comment, CommentDetailActivity.this);
                        }
                    }, 60);
                } else {
                    comment_add_view.setVisibility(View.GONE);
                }
            }
        }
    }
}
