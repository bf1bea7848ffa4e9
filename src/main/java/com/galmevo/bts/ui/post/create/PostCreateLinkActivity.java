/*
 * Builds a post that shares a web link: the user enters or pastes a URL in a bottom-sheet dialog,
 * the page is fetched for a title and image, and the user may edit the title, pick a local cover
 * and add body text before publishing. Link state lives in three fields (URL, fetched title,
 * fetched image URL) plus the inherited cover item. setCardData pushes that state into the card
 * views and re-evaluates the publish button through checkEnable. A one-second repeating runnable
 * acts as a timeout around each fetch and is removed on success, failure, link deletion or
 * destroy. Publishing builds a JSON body and then either uploads a local image, downloads and
 * re-uploads the fetched image, or posts with no image, depending on which cover source exists.
 */
package com.galmevo.bts.ui.post.create;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.linkedin.urls.Url;
import com.linkedin.urls.detection.UrlDetector;
import com.linkedin.urls.detection.UrlDetectorOptions;
import com.galmevo.bts.R;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.bean.LinkResultData;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.post.FetchLinkData;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.FileEx;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.webview.WebActivity;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.PostCreateTipPopupWindow;
import com.galmevo.bts.widget.SDProgressHUD;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.bigImage.ImageDownloadSubscriber;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostCreateLinkActivity extends PostCreateBaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.fl_cover)
    View fl_cover;
    @BindView(R.id.fl_link)
    View fl_link;
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.iv_del_link)
    ImageView iv_del_link;
    @BindView(R.id.iv_img_add)
    ImageView iv_img_add;
    @BindView(R.id.tv_link_title)
    EditText tv_link_title;
    @BindView(R.id.tv_option)
    TextView tv_option;
    /**
     * Current page fetch, kept so it can be cancelled when the link is deleted, the timeout fires
     * or the activity is destroyed.
     */
    private FetchLinkData fetchLinkData;

    /**
     * Title and image URL from the last fetch, and the URL the user accepted. A non-empty mLinkUrl
     * marks a link as attached for enabling publish, for leaving without a prompt and for saving a
     * draft.
     */
    private String mLinkTitle;
    private String mLinkImg;
    private String mLinkUrl;
    public static final String EXP_IMG = "//body//img/@data-src";
    public static final String EXP_TITLE = "//title";
    public static final String EXP_DCP = "//body//p//text() ";

    /**
     * URL entry bottom sheet and its views, built once in initDialog and reused each time the
     * dialog is shown.
     */
    BottomSheetDialog dialog;
    TextView tv_dialog_add;
    ImageView ic_dalog_close;
    EditText et_dialog_url;

    /**
     * Kept so an upload in progress can be cancelled in onDestroy; each upload replaces it with a
     * new uploader.
     */
    private AWSUploader mUploader;
    private PostCreateTipPopupWindow popupWindow;
    private int witch;

    /**
     * Each open variant records the caller's simple name in the inherited refer field before
     * starting this screen.
     */
    public static void open(Context context) {
        Intent i = new Intent(context, PostCreateLinkActivity.class);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(i);
    }

    /**
     * The draft is passed as a JSON string and parsed into DraftInfo in initViews.
     */
    public static void open(Context context, String draft) {
        Intent i = new Intent(context, PostCreateLinkActivity.class);
        i.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(i);
    }

    /**
     * The tag is only attached as an intent extra here; this class does not read it.
     */
    public static void open(Context context, BaseTagJson tag) {
        Intent i = new Intent(context, PostCreateLinkActivity.class);
        i.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_create;
    }

    /**
     * Restores a draft if a non-empty one was passed; otherwise shows the URL dialog right away,
     * pre-filled with the first link found on the clipboard.
     */
    @Override
    protected void initViews() {
        super.initViews();
        tv_option.setSelected(false);
        String draftData = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draftData)) {
            draft = JSON.parseObject(draftData, DraftInfo.class);
            initDraft();
        }
        tv_title.setText("Link Post");
        initDialog();
        if (draft == null) {
            String inputurl = getClipboardUrl();
            if (!TextUtils.isEmpty(inputurl)) {
                et_dialog_url.setText(inputurl);
                et_dialog_url.setSelection(inputurl.length());
            }
            dialog.show();
            // The keyboard request is posted so it runs after the current UI work, once the dialog
            // has been shown.
            et_content.post(new Runnable() {
                @Override
                public void run() {
                    Util.showSoftInput(et_dialog_url, PostCreateLinkActivity.this);
                }
            });
        }
        initListener();
    }

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts each body edit in the inherited editCount, then re-checks publish, since
                // the 1000-character limit depends on this text.
                ++editCount;
                checkEnable();
                // The counter update is posted to run after the text change has finished applying.
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });
        // Title edits also affect publish, since an empty trimmed title disables it.
        tv_link_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEnable();
            }
        });
    }


    /**
     * Only drafts of type 3, the type written in onSaveInstanceState, are restored. The link
     * fields and cover are copied back and the card is shown as attached, with the add-link button
     * hidden.
     */
    private void initDraft() {
        if (draft != null && draft.type == 3) {
            et_content.setText(draft.text);
            et_content.setSelection(draft.text.length());
            mLinkUrl = draft.linkUrl;
            mLinkImg = draft.linkImg;
            mLinkTitle = draft.card_title;
            mCoverItem = draft.coverItem;
            fl_link.setVisibility(View.VISIBLE);
            iv_del_link.setVisibility(View.VISIBLE);
            iv_img_add.setVisibility(View.GONE);
            setCardData();
            et_content.post(new Runnable() {
                @Override
                public void run() {
                    setTextCount();
                }
            });
        }
    }

    /**
     * The dismiss listener, close button, text watcher and add button all share et_dialog_url, so
     * the field is cleared on every dismissal and re-filled from the clipboard when the dialog is
     * reopened.
     */
    private void initDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_link, null);
        dialog = new BottomSheetDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Window setup: transparent background, full width and wrap-content height (-1 and
                // -2 are MATCH_PARENT and WRAP_CONTENT). The input-method and focus flags are
                // cleared and soft input is forced visible so the URL field can take typing inside
                // the dialog.
                Window window = getWindow();
                if (window != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                window.setContentView(dialogView);
                window.setLayout(-1, -2);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        };


        tv_dialog_add = (TextView) dialogView.findViewById(R.id.tv_add);
        ic_dalog_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        et_dialog_url = (EditText) dialogView.findViewById(R.id.et_url);
        // Clears the URL on any dismissal, not only the close button, and hides the keyboard after
        // the dismissal finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                et_dialog_url.setText("");
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.hideSoftInput(PostCreateLinkActivity.this);
                    }
                });
            }
        });
        ic_dalog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    et_content.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.hideSoftInput(PostCreateLinkActivity.this);
                        }
                    });
                }
            }
        });
        // Colours the add button differently when the trimmed URL is blank. The colour is only a
        // cue; the click handler does its own check.
        et_dialog_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_dialog_url.getText().toString().trim())) {
                    tv_dialog_add.setTextColor(getResources().getColor(R.color.CT_3));
                } else {
                    tv_dialog_add.setTextColor(getResources().getColor(R.color.CM));
                }
            }
        });
        tv_dialog_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_dialog_url.getText().toString().trim()) || !et_dialog_url.getText().toString().trim().startsWith("http")) {
                    ToastUtil.showLENGTH_SHORT("It's not a link, please retry.");
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    UIUtils.hideSoftInput(PostCreateLinkActivity.this);
                    mLinkUrl = et_dialog_url.getText().toString().trim();
                    // While parsing, the title shows a placeholder string, the cover is cleared,
                    // and cover picking and title editing are disabled. setCardData re-enables
                    // both when the fetch ends or times out.
                    tv_link_title.setText(getResources().getString(R.string.link_parse_ing));
                    wiv_cover.setImageURI("");
                    fl_link.setVisibility(View.VISIBLE);
                    iv_del_link.setVisibility(View.VISIBLE);
                    iv_img_add.setVisibility(View.GONE);
                    fl_cover.setEnabled(false);
                    tv_link_title.setEnabled(false);
                    parseData(et_dialog_url.getText().toString().trim());
                }

            }
        });
    }


    /**
     * Request code 100 is the one fl_cover uses to open the single-image picker. Only the first
     * selected image becomes the cover; if no media comes back, the current cover is unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            List<ResultItem> medias = MatisseHelper.obtainResult(data);
            if (medias != null && medias.size() > 0) {
                Uri uri = Uri.parse("file://" + medias.get(0).path);
                mCoverItem = medias.get(0);
                wiv_cover.setImageURI(uri);
            }
        }
    }

    /**
     * Publish shows as enabled only when a link URL is set, the trimmed title is non-empty and the
     * body is at most 1000 characters. A 1001-character body disables it even with a valid link
     * and title.
     */
    private void checkEnable() {
        if (TextUtils.isEmpty(mLinkUrl) || TextUtils.isEmpty(tv_link_title.getText().toString().trim())) {
            tv_option.setSelected(false);
        } else {
            tv_option.setSelected(true);
        }
        if (et_content.getText().toString().length() > 1000) {
            tv_option.setSelected(false);
        }
    }

    /**
     * clearDelete runs after the switch for every click, whichever view was tapped, including ids
     * the switch does not handle.
     */
    @OnClick({R.id.back, R.id.et_content, R.id.fl_cover, R.id.tv_option, R.id.ll_original, R.id.iv_del_link, R.id.iv_img_add, R.id.tv_preview, 2131296660})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.et_content:
                Util.showSoftInput(et_content, this);
                break;
            case R.id.fl_cover:
                MatisseHelper.openForOnlySingleImageSelect(this, 100);
                break;
            case R.id.iv_del_link:
                // After confirmation, deleting the link resets the card views and link fields and
                // cancels any running fetch and its timeout. checkEnable then turns publish off
                // because mLinkUrl is now null.
                new BHAlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.delete_tip))
                        .setCancel(getResources().getString(R.string.cancel_upper), null)
                        .setConfirm(getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_link_title.setText("");
                                wiv_cover.setImageURI("");
                                mLinkUrl = null;
                                mLinkImg = null;
                                mLinkTitle = null;
                                fl_link.setVisibility(View.GONE);
                                iv_del_link.setVisibility(View.GONE);
                                iv_img_add.setVisibility(View.VISIBLE);
                                if (fetchLinkData != null) {
                                    fetchLinkData.cancel();
                                }
                                ll_content.removeCallbacks(runnable);
                                checkEnable();
                            }
                        })
                        .show();
                break;
            // Pre-fills the URL only when the clipboard holds a link; otherwise the field is empty
            // because dismissal cleared it.
            case R.id.iv_img_add:
                String inputurl = getClipboardUrl();
                if (!TextUtils.isEmpty(inputurl)) {
                    et_dialog_url.setText(inputurl);
                    et_dialog_url.setSelection(inputurl.length());
                }
                if (dialog != null) {
                    dialog.show();
                    et_content.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.showSoftInput(et_dialog_url, PostCreateLinkActivity.this);
                        }
                    });
                }
                break;
            // ll_original clicks are handled by the base class.
            case R.id.ll_original:
                super.onClick(view);
                break;
            case R.id.tv_option:
                clickCreate();
                break;
            // Opens the attached URL in the in-app web view; with no link it does nothing.
            case R.id.tv_preview:
                if (mLinkUrl != null) {
                    WebActivity.open(this, mLinkUrl);
                }
                break;
        }
        clearDelete();
    }

    /**
     * Checks the link, then the title, then the body length, and shows only the first failing
     * message. The inherited checkTag step runs only when all three pass.
     */
    private void clickCreate() {
        if (TextUtils.isEmpty(mLinkUrl)) {
            ToastUtil.showLENGTH_SHORT("You must add a link");
        } else if (TextUtils.isEmpty(tv_link_title.getText().toString().trim())) {
            ToastUtil.showLENGTH_SHORT("You must write a title");
        } else if (et_content.getText().toString().length() > 1000) {
            ToastUtil.showLENGTH_SHORT("Post should be at most 1000 letters");
        } else {
            checkTag();
        }
    }

    /**
     * Builds the post body with type 3 and the link as card_url. The trimmed title must be
     * non-empty and at most 100 characters. If it still equals the parsing placeholder, the URL is
     * sent as card_title instead. The cover source decides the next step: a picked local image is
     * uploaded, a fetched image URL is downloaded and then uploaded, and with neither the post is
     * created without an image.
     */
    @Override
    protected void publish() {
        final JSONObject object = new JSONObject();
        object.put("text", et_content.getText().toString());
        object.put("ptype", 3);
        if (TextUtils.isEmpty(tv_link_title.getText().toString().trim())) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_title_empty));
            return;
        } else if (tv_link_title.getText().toString().trim().length() > 100) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_title_long));
            return;
        } else if (TextUtils.equals(tv_link_title.getText().toString().trim(), getResources().getString(R.string.link_parse_ing))) {
            object.put("card_title", mLinkUrl);
        } else {
            object.put("card_title", tv_link_title.getText().toString().trim());
        }
        object.put("card_url", mLinkUrl);
        if (!TextUtils.isEmpty(mCoverItem.path)) {
            uploadLocalImg(object);
        } else if (TextUtils.isEmpty(mLinkImg)) {
            createPost(object);
        } else {
            downloadImg(object);
        }


    }

    @Override
    protected int getEventType() {
        return 2;
    }

    /**
     * Adds card_img_infos with each returned URL and the item's width and height; the i <
     * array.size() check skips items with no returned URL. A failed upload still creates the post,
     * just without card_img_infos.
     */
    private void uploadLocalImg(final JSONObject object) {
        SDProgressHUD.showProgressHUB(this);
        mUploader = new AWSUploader();
        final List<ResultItem> imglist = new ArrayList<>();
        imglist.add(mCoverItem);
        mUploader.upload(imglist, null, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray array) {
                SDProgressHUD.dismiss(PostCreateLinkActivity.this);
                JSONArray infoArray = new JSONArray();
                for (int i = 0; i < imglist.size(); i++) {
                    ResultItem localMedia = imglist.get(i);
                    if (i < array.size()) {
                        JSONObject info = new JSONObject();
                        info.put("url", array.get(i));
                        info.put("w", localMedia.width);
                        info.put("h", localMedia.height);
                        infoArray.add(info);
                    }
                }
                object.put("card_img_infos", infoArray);
                createPost(object);
            }

            @Override
            public void onUploadFailed() {
                SDProgressHUD.dismiss(PostCreateLinkActivity.this);
                createPost(object);
            }
        });
    }

    /**
     * Each download goes to a new temp file named with a random UUID plus card.jpg, so repeated
     * publishes do not overwrite one another.
     */
    private void downloadImg(final JSONObject object) {
        SDProgressHUD.showProgressHUB(this);
        String path = PathManager.instance().getTmpFilePath() + UUID.randomUUID() + "card.jpg";
        saveCachedToFile(mLinkImg, path, new Subscriber<ResultItem>() {
            @Override
            public void onCompleted() {

            }

            // saveCachedToFile calls this onError straight from the download callback, not through
            // the observeOn main-thread scheduler, so the UI work is moved to the main thread
            // here. A failed download still creates the post, without an image.
            @Override
            public void onError(Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDProgressHUD.dismiss(PostCreateLinkActivity.this);
                        createPost(object);

                    }
                });
            }

            // The downloaded copy, with its measured size, is uploaded the same way as a picked
            // cover. The post is created whether that upload succeeds or fails.
            @Override
            public void onNext(ResultItem resultItem) {
                mUploader = new AWSUploader();
                final List<ResultItem> imglist = new ArrayList<>();
                imglist.add(resultItem);
                mUploader.upload(imglist, null, new UploadFinishCallback() {
                    @Override
                    public void onUploadSuccess(JSONArray array) {
                        SDProgressHUD.dismiss(PostCreateLinkActivity.this);
                        JSONArray infoArray = new JSONArray();
                        for (int i = 0; i < imglist.size(); i++) {
                            ResultItem localMedia = imglist.get(i);
                            if (i < array.size()) {
                                JSONObject info = new JSONObject();
                                info.put("url", array.get(i));
                                info.put("w", localMedia.width);
                                info.put("h", localMedia.height);
                                infoArray.add(info);
                            }
                        }
                        object.put("card_img_infos", infoArray);
                        createPost(object);
                    }

                    @Override
                    public void onUploadFailed() {
                        SDProgressHUD.dismiss(PostCreateLinkActivity.this);
                        createPost(object);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when both the body and the link are empty; otherwise the inherited
        // showAlert runs instead.
        if (et_content.getText().toString().length() == 0 && TextUtils.isEmpty(mLinkUrl)) {
            super.onBackPressed();
        } else {
            showAlert();
        }
    }

    /**
     * Timeout state for a link fetch: the runnable ticks once a second and gives up after more
     * than OVERTIME ticks.
     */
    private final int OVERTIME = 10;
    private boolean isParseFailed;
    private int timeCount = 0;

    /**
     * Starts the timeout ticker and the fetch together; success and failure each remove the
     * ticker. Resetting timeCount after posting still works, because the first tick runs only one
     * second later.
     */
    private void parseData(String inputurl) {
        isParseFailed = false;
        ll_content.postDelayed(runnable, 1000);
        timeCount = 0;
        fetchLinkData = new FetchLinkData(inputurl, new FetchLinkData.FetchDataCallback() {
            @Override
            public void fetchSuccess(LinkResultData data) {
                mLinkTitle = data.title;
                mLinkImg = data.imgUrl;
                // Clearing the local cover path makes setCardData show the fetched image instead
                // of an earlier picked cover.
                mCoverItem.path = null;
                setCardData();
                ll_content.removeCallbacks(runnable);
            }

            @Override
            public void fetchFailed() {
                // Failure leaves the title empty, so publish stays disabled until the user types a
                // title.
                isParseFailed = true;
                clearData();
                setCardData();
                ll_content.removeCallbacks(runnable);
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.link_parse_failed));
            }
        }, this);
        fetchLinkData.fetch();
    }

    /**
     * timeCount reaches 10 on the tick at about 10 seconds and the runnable reposts. The next tick
     * makes it 11, which exceeds OVERTIME, so the fetch is cancelled about 11 seconds after it
     * started. The card is then reset the same way as on failure.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount > OVERTIME) {
                ll_content.removeCallbacks(runnable);
                tv_link_title.setText("");
                timeCount = 0;
                if (fetchLinkData != null) {
                    fetchLinkData.cancel();
                }
                clearData();
                setCardData();
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.link_parse_failed));
            } else {
                ll_content.postDelayed(runnable, 1000);
            }
        }
    };

    private void clearData() {
        // Title becomes an empty string rather than null, so setCardData writes an empty title.
        mLinkTitle = "";
        mLinkImg = null;
        mCoverItem.path = null;
    }

    /**
     * A picked local cover takes precedence over the fetched image URL; with neither, the cover
     * view is left as it is. Also re-enables the cover picking and title editing that parsing
     * disabled.
     */
    private void setCardData() {
        tv_link_title.setText(mLinkTitle);
        if (TextUtils.isEmpty(mCoverItem.path)) {
            if (!TextUtils.isEmpty(mLinkImg)) {
                wiv_cover.setImageURI(mLinkImg);
            }
        } else {
            Uri uri = Uri.parse("file://" + mCoverItem.path);
            wiv_cover.setImageURI(uri);
        }
        fl_cover.setEnabled(true);
        tv_link_title.setEnabled(true);
        checkEnable();
    }

    /**
     * Fetches the encoded image through the Fresco pipeline, copies it to finalSavePath and emits
     * one ResultItem with its path and size. The work is subscribed on the io scheduler, and
     * results are observed on the main thread.
     */
    private void saveCachedToFile(final String url, final String finalSavePath, final Subscriber<? super ResultItem> mSubscriber) {
        Observable.unsafeCreate(new Observable.OnSubscribe<ResultItem>() {
            @Override
            public void call(final Subscriber<? super ResultItem> subscriber) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setAutoRotateEnabled(true).build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(imageRequest, true);

                dataSource.subscribe(new ImageDownloadSubscriber(Uri.parse(url)) {

                    @Override
                    protected void onProgress(int progress) {
                    }

                    @Override
                    protected void onSuccess(File image) {
                        File finalFile = new File(finalSavePath);
                        FileEx.CopyFile(image, finalFile);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the width and height, without decoding the
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(finalFile.getPath(), options);
                        ResultItem resultItem = new ResultItem();
                        resultItem.width = options.outWidth;
                        resultItem.height = options.outHeight;
                        resultItem.path = finalFile.getPath();
                        subscriber.onNext(resultItem);
                        subscriber.onCompleted();
                    }

                    @Override
                    protected void onFail(Throwable t) {
                        // Failure goes straight to the outer subscriber, and the inner stream then
                        // completes with no item.
                        mSubscriber.onError(t);
                        subscriber.onCompleted();
                    }


                }, AppInstances.getPoolExecutor().forBackgroundTasks());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);

    }

    /**
     * 获取剪切板文本中的第一个链接
     */
    @SuppressWarnings("deprecation")
    private String getClipboardUrl() {
        // Any failure is caught and treated as no link. This includes a first clip item whose
        // getText() returns null.
        try {

            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cmb == null) {
                return null;
            }
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return null;
            }

            final ClipData.Item item = clipData.getItemAt(0);
            return detectUrl(item.getText().toString().trim());
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Returns the first detected URL as a string, or null when the text contains none.
     */
    private String detectUrl(String text) {
        UrlDetector parser = new UrlDetector(text, UrlDetectorOptions.BRACKET_MATCH);
        List<Url> found = parser.detect();
        return found.isEmpty() ? null : found.get(0).toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploader != null) {
            mUploader.cancel();
        }
        // Removing the pending tick stops the timeout runnable from rescheduling itself after
        // destroy.
        ll_content.removeCallbacks(runnable);
        if (fetchLinkData != null) {
            fetchLinkData.cancel();
        }
    }

    /**
     * Saves a draft only when a link is attached, as a JSON DraftInfo of type 3 under
     * key_post_draft in the common preferences. isOri is true only when the original option is
     * both visible and selected.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mLinkUrl)) {
            DraftInfo draftInfo = new DraftInfo();
            draftInfo.type = 3;
            draftInfo.text = et_content.getText().toString();
            draftInfo.linkUrl = mLinkUrl;
            draftInfo.card_title = tv_link_title.getText().toString().trim();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
                draftInfo.isOri = true;
            } else {
                draftInfo.isOri = false;
            }
            draftInfo.linkImg = mLinkImg;
            draftInfo.coverItem = mCoverItem;
            AppInstances.getCommonPreference().edit().putString("key_post_draft", JSON.toJSONString(draftInfo)).apply();
        }
    }
}
