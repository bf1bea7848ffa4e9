/*
 * Shows a screen for reposting a post with the user's own text and up to nine pictures, and sends
 * the repost. open() passes the post as a parcelable extra, and initViews reads it, renders the
 * quoted post through setOriPostData and setMedal, and attaches a text watcher. The selected state
 * of tv_option is the send gate: the text watcher, onPictureChanged and onActivityResult each
 * recompute it, and onClick calls clickCreate only while it is set. clickCreate builds the request
 * params; with pictures selected, upload sends them first and then calls createPost, otherwise
 * createPost runs directly. A successful create posts an InsertHomeEvent, closes the screen and
 * reports the repost.
 */
package com.galmevo.bts.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.post.PostService;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.InsertHomeEvent;
import com.galmevo.bts.ui.post.video.VideoPlayerActivity;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.PublishPostPicturesView;
import com.galmevo.bts.widget.RetweetAllTextView;
import com.galmevo.bts.widget.SDProgressHUD;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.RetweetSmallAvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;
import com.galmevo.bts.widget.post.PostContentTextView;
import com.galmevo.bts.widget.post.VideoMultiDraweeView;
import com.galmevo.bts.widget.post.VoteOptionView;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RetweetActivity extends BaseActivity implements PublishPostPicturesView.Listener {

    /**
     * Maximum number of images the picture grid accepts, handed to pictures_view.init.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Request code for the media picker; onActivityResult ignores any result that does not carry
     * it.
     */
    private static final int SELECT_MEDIA_CODE = 2;

    /**
     * Post being reposted, read from the "post" extra in initViews; its pid and user go into the
     * create request, and its pid goes into the analytics report.
     */
    private PostJson mPost;
    /**
     * Kept so onDestroy can cancel an upload that is still running; it stays null until the first
     * upload starts.
     */
    private AWSUploader mUploader;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retweet_create;
    }

    /**
     * The extra key "post" must match the key initViews reads with getParcelableExtra.
     */
    public static void open(Context context, PostJson postJson) {
        Intent intent = new Intent(context, RetweetActivity.class);
        intent.putExtra("post", postJson);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    //ori
    @BindView(R.id.tvPostContent)
    PostContentTextView postContent;
    @BindView(R.id.tv_retweet)
    RetweetAllTextView tv_retweet;
    @BindView(R.id.ll_ori_user)
    View ll_ori_user;
    @BindView(R.id.avatarView)
    RetweetSmallAvatarView avatarView;
    @BindView(R.id.tv_ori_nick)
    TextView tv_ori_nick;
    @BindView(R.id.ll_card)
    View ll_card;
    @BindView(R.id.tv_card_title)
    TextView tv_card_title;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.wiv_ori_cover)
    WebImageView wiv_ori_cover;
    @BindView(R.id.postImages)
    CommentMultiDraweeView postImages;
    @BindView(R.id.ll_ori_post)
    View ll_ori_post;
    @BindView(R.id.ll_content)
    View ll_content;
    @BindView(R.id.ll_ori_medal)
    LinearLayout ll_ori_medal;

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.pictures_view)
    PublishPostPicturesView pictures_view;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    @BindView(R.id.iv_comment)
    ImageView iv_comment;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.vote_view)
    VoteOptionView vote_view;
    @BindView(R.id.videoImages)
    VideoMultiDraweeView videoImages;


    @Override
    protected void initViews() {
        tv_title.setText("Post");
        pictures_view.init(MAX_IMAGE_COUNT, this);

        // If the extra is missing, mPost is null and everything in the block below is skipped,
        // including the text watcher.
        mPost = getIntent().getParcelableExtra("post");

        if (mPost != null) {
            tv_retweet.setComments(mPost.feed_comments);
            // When the opened post is itself a repost, the quoted block shows the post it points
            // to, so a repost of a repost quotes the first post rather than the one in between.
            if (mPost.org_post != null) {
                setOriPostData(mPost.org_post);
                if (mPost.org_post.user != null) {
                    avatarView.setUser(mPost.org_post.user);
                }
            } else {
                setOriPostData(mPost);
                if (mPost.user != null) {
                    avatarView.setUser(mPost.user);
                }
            }



            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Length counts the raw text, whitespace included. For example, 301 characters
                    // turns the counter CR-colored and disables sending; 0 characters enables
                    // sending only when at least one picture is selected.
                    int length = s.toString().length();
                    tv_text_count.setText(length + "/300");
                    if (length == 0) {
                        if (pictures_view.getSelectedItems().size() == 0) {
                            tv_option.setSelected(false);
                        } else {
                            tv_option.setSelected(true);
                        }
                    } else if (length > 300) {
                        tv_text_count.setTextColor(getResources().getColor(R.color.CR));
                        tv_option.setSelected(false);
                    } else {
                        tv_text_count.setTextColor(getResources().getColor(R.color.CT_3));
                        tv_option.setSelected(true);
                    }
                }
            });

            // The keyboard is requested 300 ms after setup instead of at once, and is posted
            // through the view so it runs on the UI thread.
            et_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.showSoftInput(et_content, RetweetActivity.this);
                }
            }, 300L);

        }
    }

    /**
     * One handler for four views; the binding class routes each of their clicks here.
     */
    @OnClick({R.id.back, R.id.tv_option, R.id.iv_add_photo, R.id.ll_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.iv_add_photo:
                ArrayList<String> select = new ArrayList<>();

                for (ResultItem media : pictures_view.getSelectedItems()) {
                    select.add(media.path);
                }

                // With nothing selected, the picker opens for images only. Otherwise the current
                // items are handed over so the picker opens with them already selected.
                List<ResultItem> selectMedias = pictures_view.getSelectedItems();

                if (selectMedias.size() == 0) {
                    MatisseHelper.openForOnlyImageSelect(this, SELECT_MEDIA_CODE);
                } else {
                    MatisseHelper.openForSelectWithSelected(this, SELECT_MEDIA_CODE, selectMedias);
                }

                break;
            case R.id.ll_comment:
                // Toggles whether the repost also goes out as a comment; clickCreate reads this
                // state as need_cmt.
                if (iv_comment.isSelected()) {
                    iv_comment.setSelected(false);
                } else {
                    iv_comment.setSelected(true);
                }

                break;
            case R.id.tv_option:
                // Taps while the gate is off do nothing; the length and emptiness rules are
                // enforced only through this selected state.
                if (tv_option.isSelected()) {
                    clickCreate();
                }
                break;
        }
    }

    /**
     * The text is sent exactly as typed, without trimming. cmt_pid and cmt_p_uid come from mPost
     * itself, not from its org_post, so the request names the post that was opened even when the
     * quote shows an older one.
     */
    private void clickCreate() {
        //construct data for create a post .

        final JSONObject params = new JSONObject();

        params.put("text", et_content.getText().toString());

        params.put("ptype", 10);

        if (iv_comment.isSelected()) {
            params.put("need_cmt", true);
        } else {
            params.put("need_cmt", false);
        }

        params.put("cmt_pid", mPost.pid);
        if (mPost.user != null) {
            params.put("cmt_p_uid", mPost.user.uid);
        }

        // Without pictures the request goes out at once. With pictures, a progress HUD is shown,
        // and upload is responsible for dismissing it before createPost runs.
        if (pictures_view.getSelectedItems().size() == 0) {
            createPost(params);

        } else {
            SDProgressHUD.showProgressHUB(this);
            upload(params);
        }
    }

    private void upload(final JSONObject params) {

        // Each call creates a new uploader and replaces the one stored in mUploader; progress
        // updates are ignored.
        mUploader = new AWSUploader();
        mUploader.upload(pictures_view.getSelectedItems(), new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double progress, int index) {
            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray urls) {
                SDProgressHUD.dismiss(RetweetActivity.this);
                // Returned URLs are matched by position with the selected items' width and height.
                // Items without a URL are left out; for example, 3 items and 2 URLs give 2 entries
                // in img_infos.
                JSONArray infoArray = new JSONArray();
                List<ResultItem> medias = pictures_view.getSelectedItems();
                for (int i = 0; i < medias.size(); i++) {
                    ResultItem media = medias.get(i);
                    if (i < urls.size()) {
                        JSONObject o = new JSONObject();
                        o.put("url", urls.get(i));
                        o.put("w", media.width);
                        o.put("h", media.height);
                        infoArray.add(o);
                    }
                }
                params.put("img_infos", infoArray);
                createPost(params);
            }

            @Override
            public void onUploadFailed() {
                // On failure the HUD is closed and no post is created, so the user can tap send
                // again.
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.net_error));
                SDProgressHUD.dismiss(RetweetActivity.this);
            }
        });
    }

    private void createPost(JSONObject params) {

        // Results are observed on the main thread so the callbacks can show toasts and finish the
        // activity.
        HttpEngine.getInstance().create(PostService.class)
                .postCreate(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the error message is shown; the screen stays open with the text and
                        // pictures intact.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(PostJson postJson) {
                        ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_sent));
                        EventBus.getDefault().post(new InsertHomeEvent(postJson));
                        finish();
                        // The report still reads mPost.pid after finish(), because finish only
                        // schedules the close.
                        ReportManager.getInstance().clickPostRepost(BHUtils.getSimpleName(RetweetActivity.this),mPost.pid);
                    }
                });
    }

    /**
     * Fills the quoted block and picks its layout from org_post.type: 1, 3 and 40 use the card; 20
     * with at least one option uses the vote view; 30 and 32 use the video view; anything else
     * uses the image grid. Text is trimmed, stripped of line breaks and cropped with
     * BHUtils.cropString. The click listeners set at the end of the method replace the text
     * listener set by the vote branch.
     */
    private void setOriPostData(final PostJson org_post) {
        if (org_post.user != null) {
            tv_ori_nick.setText(org_post.user.nick);
        }

        // Line breaks are removed so the quote reads as one run of text; if nothing remains, the
        // text view is hidden.
        String str = org_post.text.trim().replace("\n", "").replace("\r", "");

        if (TextUtils.isEmpty(str)) {
            postContent.setVisibility(View.GONE);
        } else {
            postContent.setVisibility(View.VISIBLE);
            postContent.setText(BHUtils.cropString(str));
        }

        // card-style post types
        if (org_post.type == 1 || org_post.type == 3 || org_post.type == 40) {
            ll_card.setVisibility(View.VISIBLE);
            postImages.setVisibility(View.GONE);
            // When card is null, the card area is still shown but its title, description and cover
            // are not set here.
            if (org_post.card != null) {
                String title = "";
                if (!TextUtils.isEmpty(org_post.card.title)) {
                    title = org_post.card.title.trim()
                            .replace("\t", "")
                            .replace("\n", "")
                            .replace("\r", "");
                }

                String dcp = "";
                if (!TextUtils.isEmpty(org_post.card.text)) {
                    dcp = org_post.card.text.trim()
                            .replace("\t", "")
                            .replace("\n", "")
                            .replace("\r", "");
                }
                tv_card_title.setText(title);
                tv_description.setText(dcp);
                if (org_post.card.img_infos == null || org_post.card.img_infos.isEmpty()) {
                    wiv_ori_cover.setVisibility(View.GONE);
                } else {
                    wiv_ori_cover.setVisibility(View.VISIBLE);
                    // Only the first image's thumbnail is used as the cover.
                    wiv_ori_cover.setImageURI(org_post.card.img_infos.get(0).thumb_url);
                }
            }
        } else if (org_post.type == 20 && org_post.options != null && org_post.options.size() > 0) {
            // vote post
            ll_card.setVisibility(View.GONE);
            // A non-empty vote title replaces the body text set above; an empty title leaves the
            // body text as it is.
            String title = org_post.title.trim().replace("\n", "").replace("\r", "");
            if (!TextUtils.isEmpty(title)) {
                postContent.setVisibility(View.VISIBLE);
                postContent.setText(BHUtils.cropString(title));
            }
            vote_view.setVisibility(View.VISIBLE);
            VoteOptionView.VoteSlice voteSlice = new VoteOptionView.VoteSlice();
            voteSlice.isVoted = false;
            vote_view.createRetweet(org_post.options, voteSlice);
            // This opens the detail screen by pid, but the listener set at the end of this method
            // replaces it.
            postContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(RetweetActivity.this, org_post.pid, false);
                }
            });
            vote_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(RetweetActivity.this, org_post.pid, false);
                }
            });
        } else if (org_post.type == 30 || org_post.type == 32) {
            // video post
            videoImages.setVisibility(View.VISIBLE);
            if (org_post.videos != null && !org_post.videos.isEmpty()) {
                ImageJson coverImg = org_post.videos.get(0).cover;
                if (coverImg != null) {
                    List<ImageJson> imgList = new ArrayList<>();
                    imgList.add(coverImg);
                    videoImages.setImageUris(imgList);
                }
                videoImages.setOnItemClickListener(new VideoMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int index, Rect rectF) {
                        // A negative index opens the post detail; any other index starts the video
                        // player.
                        if (index < 0) {
                            PostDetailActivity.open(RetweetActivity.this, org_post, false);
                        } else {
                            VideoPlayerActivity.open(RetweetActivity.this, org_post);
                        }
                    }

                    @Override
                    public void onLongClick() {

                    }
                });
            }
        } else {
            ll_card.setVisibility(View.GONE);
            if (org_post.imgs == null || org_post.imgs.isEmpty()) {
                postImages.setVisibility(View.GONE);
            } else {
                postImages.setVisibility(View.VISIBLE);
                postImages.setImageUris(org_post.imgs);
                postImages.setOnItemClickListener(new CommentMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int index, Rect rectF) {
                        // An index outside the image list, such as -1 or imgs.size(), opens the
                        // detail screen; a valid index opens the media browser at that image.
                        if (index >= org_post.imgs.size() || index < 0) {
                            PostDetailActivity.open(RetweetActivity.this, org_post, false);
                        } else {
                            ReportManager.getInstance().clickPost("MediaBrowse",org_post.pid);
                            MediaBrowseActivity.open(RetweetActivity.this, (ArrayList) org_post.imgs, index);
                        }
                    }

                    @Override
                    public void onLongClick() {

                    }
                });
            }
        }

        setMedal(org_post);

        // Set after the type branches, so tapping the text or the quoted block opens the detail
        // screen with the full post object, whatever the type.
        postContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(RetweetActivity.this, org_post, false);
            }
        });

        ll_ori_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(RetweetActivity.this, org_post, false);
            }
        });


    }

    /**
     * Rebuilds the medal row on every call. removeAllViews runs first so repeated calls don't
     * stack icons, and each medal becomes a 15 dp square image with a 2 dp right margin. The row
     * is hidden when the user or the medal list is missing or empty.
     */
    private void setMedal(PostJson postJson) {
        //设置user的勋章
        if (postJson.user != null && postJson.user.medals != null && !postJson.user.medals.isEmpty()) {
            ll_ori_medal.setVisibility(View.VISIBLE);
            ll_ori_medal.removeAllViews();
            for (MedalJson j : postJson.user.medals) {
                WebImageView img = new WebImageView(this);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(UIUtils.dpToPx(15.0F),
                        UIUtils.dpToPx(15.0F));
                img.setImageURI(j.url);
                para.setMargins(0, 0, UIUtils.dpToPx(2.0F), 0);
                img.setLayoutParams(para);
                ll_ori_medal.addView(img);
            }
        } else {
            ll_ori_medal.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results are handled. A null result leaves the current selection untouched,
        // but the gate is then decided by the text alone.
        if (Activity.RESULT_OK == resultCode && SELECT_MEDIA_CODE == requestCode) {
            List<ResultItem> resultItems = MatisseHelper.obtainResult(data);
            if (resultItems != null) {
                pictures_view.setSelectMedias(resultItems);
            }

            // Here whitespace-only text counts as empty because it is trimmed, unlike the text
            // watcher, which uses the raw length. Over 300 characters always turns sending off,
            // whatever was picked.
            if (et_content.length() > 300) {
                tv_option.setSelected(false);
            } else if (resultItems == null || resultItems.size() == 0) {
                if (et_content.getText().toString().trim().length() == 0) {
                    tv_option.setSelected(false);
                } else {
                    tv_option.setSelected(true);
                }
            } else {
                tv_option.setSelected(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture view and cancels the upload that upload() started, if there is one.
        pictures_view.clear();
        if (null != mUploader) {
            mUploader.cancel();
        }
    }

    /**
     * Listener callback from pictures_view. Emptiness and the 300-character limit are checked
     * here, as in the text watcher.
     */
    @Override
    public void onPictureChanged() {
        // For example, five spaces with no pictures turns sending off, and five spaces with one
        // picture turns it on.
        if (et_content.length() > 300 || (pictures_view.getSelectedItems().isEmpty() && et_content.getText().toString().trim().length() == 0)) {
            tv_option.setSelected(false);
        } else {
            tv_option.setSelected(true);
        }
    }


}
