/*
 * Screen for composing an image post: a required text plus up to kMaxPictureCount pictures chosen
 * through MatisseHelper, which AWSUploader uploads before the post request is sent. Pictures can
 * come from the launching intent, a saved draft, or the picker result under request code 100, and
 * each of these routes hides the add button once the picture view holds items. Text edits and
 * picture changes run checkEnable, which sets the selected state of the submit button. clickCreate
 * validates the input and then defers to the inherited checkTag. publish, the base-class hook
 * overridden here, uploads the pictures, builds img_infos from the returned URLs and calls
 * createPost. When state is saved, any unsaved text or pictures are written to shared preferences
 * as a type 2 draft.
 */
package com.galmevo.bts.ui.post.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.widget.PublishPostPicturesView;
import com.galmevo.bts.widget.SDProgressHUD;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建图片贴
 */
public class PostCreateImageActivity extends PostCreateBaseActivity implements PublishPostPicturesView.Listener {

    /**
     * Passed to pictures_view.init as the largest number of pictures the view accepts.
     */
    public static final int kMaxPictureCount = 9;

    @BindView(R.id.pictures_view)
    PublishPostPicturesView pictures_view;
    @BindView(R.id.iv_img_add)
    ImageView iv_img_add;

    /**
     * Holds the uploader from the latest upload call; each publish creates a new one.
     */
    private AWSUploader mUploader;

    /**
     * Each open overload stores the caller's simple name in the static refer before starting the
     * screen, so the most recent opener's name is what every instance reads.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateImageActivity.class);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    /**
     * tag1 and tag2 travel as the extras "tag" and "tag2"; putExtra accepts BaseTagJson only as a
     * Serializable or Parcelable.
     */
    public static void open(Context context, BaseTagJson tag1, BaseTagJson tag2) {
        Intent intent = new Intent(context, PostCreateImageActivity.class);
        intent.putExtra("tag", tag1);
        intent.putExtra("tag2", tag2);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateImageActivity.class);
        intent.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_create_img;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pictures_view.init(kMaxPictureCount, this);
        // A draft arrives as a JSON string extra and is parsed into the inherited draft field, but
        // initDraft applies it only when its type is 2.
        String draftData = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draftData)) {
            draft = JSON.parseObject(draftData, DraftInfo.class);
            initDraft();
        }
        tv_title.setText("Image Post");
        // The soft keyboard is posted with a 300 ms delay because Android generally ignores a show
        // request before the window has focus.
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateImageActivity.this);
            }
        }, 300);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is attached after initDraft has run, so the setText that restores a
                // draft is not counted in editCount.
                editCount++;
                checkEnable();
                // setTextCount is posted so it runs after the current edit has been applied.
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });
        // Pictures passed in the intent in the picker's result format are applied after any draft
        // restore and hide the add button.
        List<ResultItem> medias = MatisseHelper.obtainResult(getIntent());
        if (medias != null && !medias.isEmpty()) {
            pictures_view.setSelectMedias(medias);
            iv_img_add.setVisibility(View.GONE);
        }
    }

    private void initDraft() {
        // Type 2 matches the type onSaveInstanceState writes. draft.text must be non-null, because
        // its length places the cursor at the end.
        if (draft != null && draft.type == 2) {
            et_content.setText(draft.text);
            et_content.setSelection(draft.text.length());
            if (draft.medias != null) pictures_view.setSelectMedias(draft.medias);
            // The add button's visibility follows what the picture view actually holds after
            // setSelectMedias, not draft.medias itself.
            if (!pictures_view.getSelectedItems().isEmpty()) iv_img_add.setVisibility(View.GONE);
            // Called here directly because the text watcher that normally calls checkEnable is not
            // attached yet.
            checkEnable();
            et_content.post(new Runnable() {
                @Override
                public void run() {
                    setTextCount();
                }
            });
        }
    }


    @OnClick({R.id.back, R.id.iv_img_add, R.id.tv_option, R.id.et_content, R.id.ll_original, R.id.ll_tag})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_img_add:
                ArrayList<String> selectPaths = new ArrayList<>();
                for (ResultItem localMedia : pictures_view.getSelectedItems()) {
                    selectPaths.add(localMedia.path);
                }
                // With no pictures the picker opens empty; otherwise it receives the current
                // selection so the user can edit it. Both return under request code 100.
                List<ResultItem> selectedItems = pictures_view.getSelectedItems();
                if (selectedItems.size() == 0) {
                    MatisseHelper.openForOnlyImageSelect(this, 100);
                } else {
                    MatisseHelper.openForSelectWithSelected(this, 100, selectedItems);
                }

                break;
            case R.id.tv_option:
                clickCreate();
                break;
            case R.id.et_content:
                Util.showSoftInput(et_content, this);
                break;
            case R.id.ll_original:
                // Toggles the original flag; onSaveInstanceState reads it only while ll_original
                // is visible.
                if (iv_original.isSelected()) iv_original.setSelected(false);
                else iv_original.setSelected(true);
                break;
            case R.id.ll_tag:
                break;
        }
        // Every click, including ids that match no case, ends in clearDelete.
        clearDelete();
    }

    private void clickCreate() {
        // Pictures are checked before text, so when both are missing only the image tip is shown.
        if (pictures_view.getSelectedItems().isEmpty()) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.image_tip));
            return;
        }
        if (et_content.getText().toString().trim().length() == 0) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.title_tip));
            return;
        }

        checkTag();
    }


    /**
     * Submit is selected only when the trimmed text is non-empty, at least one picture is chosen
     * and the untrimmed text is at most 300 characters. For example, 300 letters plus one trailing
     * space (301) deselects it, because the length check does not trim.
     */
    private void checkEnable() {
        if (et_content.getText().toString().trim().length() == 0 || pictures_view.getSelectedItems().isEmpty())
            tv_option.setSelected(false);
        else tv_option.setSelected(true);
        if (et_content.getText().toString().length() > 300)
            tv_option.setSelected(false);
    }

    @Override
    public void onPictureChanged() {
        // Only a drop to zero pictures is handled here: the add button comes back and submit is
        // deselected. Changes that leave pictures in place do not re-run checkEnable.
        if (pictures_view.getSelectedItems().isEmpty()) {
            checkEnable();
            iv_img_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker result returns early and keeps the current selection.
        if (RESULT_OK != resultCode) return;
        if (100 == requestCode) {
            List<ResultItem> medias = MatisseHelper.obtainResult(data);
            if (medias != null) {
                pictures_view.setSelectMedias(medias);
            }
            // When the result leaves no pictures, only the add button is shown again; checkEnable
            // is not re-run on this path.
            if (!pictures_view.getSelectedItems().isEmpty()) {
                iv_img_add.setVisibility(View.GONE);
                checkEnable();
            } else iv_img_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void publish() {
        // ptype 2 is the image post kind, the same number as the draft type; the text screen sends
        // 3.
        JSONObject object = new JSONObject();
        object.put("text", et_content.getText().toString().trim());
        object.put("ptype", 2);
        // The progress HUD shown here is dismissed by either upload callback. With no pictures,
        // the post is created directly and carries no img_infos.
        if (pictures_view.getSelectedItems().size() > 0) {
            SDProgressHUD.showProgressHUB(this);
            upload(object);
        } else {
            createPost(object);
        }
    }


    @Override
    protected int getEventType() {
        // The image screen returns 1; the text screen returns 3.
        return 1;
    }

    private void upload(final JSONObject object) {
        mUploader = new AWSUploader();

        // Uploads the current selection and ignores progress updates. On success the callback
        // pairs the returned URLs with the pictures.
        mUploader.upload(pictures_view.getSelectedItems(), new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double percent, int index) {

            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray array) {
                SDProgressHUD.dismiss(PostCreateImageActivity.this);
                JSONArray infoArray = new JSONArray();
                List<ResultItem> list = pictures_view.getSelectedItems();
                // URLs pair with pictures by position: picture i takes array.get(i). If fewer URLs
                // come back, for example 3 pictures and 2 URLs, the third picture gets no entry.
                for (int i = 0; i < list.size(); i++) {
                    ResultItem localMedia = list.get(i);
                    if (i < array.size()) {
                        JSONObject info = new JSONObject();
                        info.put("url", array.get(i));
                        info.put("w", localMedia.width);
                        info.put("h", localMedia.height);
                        // type 1 marks a GIF and 0 marks any other image; w and h come from the
                        // picked item.
                        if (localMedia.isGif()) info.put("type", 1);
                        else info.put("type", 0);
                        infoArray.add(info);
                    }
                }
                // Completes the object built in publish and passes it to the inherited createPost.
                object.put("img_infos", infoArray);
                createPost(object);
            }

            @Override
            public void onUploadFailed() {
                // On failure nothing is posted and the selection is kept, so submitting again
                // uploads everything again.
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.net_error));
                SDProgressHUD.dismiss(PostCreateImageActivity.this);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A draft is written when there is text or at least one picture. With neither, the stored
        // draft is left untouched, whereas the text screen clears it in that case.
        if (!TextUtils.isEmpty(et_content.getText().toString()) || !pictures_view.getSelectedItems().isEmpty()) {
            DraftInfo draftInfo = new DraftInfo();
            draftInfo.type = 2;
            draftInfo.text = et_content.getText().toString();
            // isOri is true only when the original option is both visible and selected.
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected())
                draftInfo.isOri = true;
            else draftInfo.isOri = false;
            draftInfo.medias = pictures_view.getSelectedItems();
            // Both post screens write to the same key_post_draft entry, so saving here replaces a
            // stored text-post draft.
            AppInstances.getCommonPreference().edit().putString("key_post_draft", JSON.toJSONString(draftInfo)).apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving with any text or pictures goes through showAlert instead of closing at once.
        if (et_content.length() <= 0 && (pictures_view.getSelectedItems() == null || pictures_view.getSelectedItems().isEmpty())) {
            super.onBackPressed();
        } else {
            showAlert();
        }
    }
}
