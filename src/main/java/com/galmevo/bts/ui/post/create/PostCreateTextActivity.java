/*
 * Screen for composing a long text post: a title in et_content and a body in RichTextEditor made
 * of ordered items, where type 2 items are pictures picked under request code 100. The title alone
 * decides whether the submit button is selected. publish, the base-class hook overridden here,
 * turns the editor items into article_items. When pictures are present, it first uploads them,
 * writes the returned URLs into those items in order, and then calls createPost. Type 3 drafts
 * holding the title and items are saved to shared preferences and restored from the "draft" extra.
 */
package com.galmevo.bts.ui.post.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.ArticleItemJson;
import com.galmevo.bts.ui.rich.RichTextEditor;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.widget.SDProgressHUD;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建文字贴，长文
 */

public class PostCreateTextActivity extends PostCreateBaseActivity {

    /**
     * Extra key for a BaseTagJson passed by open; the image screen uses the same literal.
     */
    public static final String INTENT_TAG = "tag";
    @BindView(R.id.rich_text_editor)
    RichTextEditor richTextEditor;
    /**
     * Trimmed title kept in step with et_content by the watcher; publish reads this field, not the
     * view. After initDraft it holds the draft text untrimmed until the first edit.
     */
    private String title = "";
    /**
     * Hides any inherited field of the same name; this screen reads only its own copy.
     */
    private DraftInfo draft;

    private AWSUploader mUploader;


    /**
     * Unlike the other overloads, this one leaves refer unchanged, so it keeps whatever value the
     * last opener set.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateTextActivity.class);
        context.startActivity(intent);
    }

    /**
     * draft is the JSON string produced by onSaveInstanceState.
     */
    public static void open(Context context, String draft) {
        Intent intent = new Intent(context, PostCreateTextActivity.class);
        intent.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateTextActivity.class);
        intent.putExtra(INTENT_TAG, tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateTextActivity.this);
            }
        }, 300);
        tv_title.setText("Text Post");
        tv_option.setSelected(false);
        // Draft restore runs before the watcher is attached, so its setText neither counts an edit
        // nor trims title.
        String draftData = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draftData)) {
            draft = JSON.parseObject(draftData, DraftInfo.class);
            initDraft();
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editCount++;
                title = editable.toString().trim();
                // Submit depends only on a non-empty trimmed title; body items are not required,
                // and the 300 character limit is checked only in publish.
                tv_option.setSelected(title.length() > 0);
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });
        // While the title has focus, the character count replaces the add-photo button; the count
        // is refreshed only when isResume is set.
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (isResume) {
                        setTextCount();
                    }
                    tv_text_count.setVisibility(View.VISIBLE);
                    iv_add_photo.setVisibility(View.GONE);
                } else {
                    tv_text_count.setVisibility(View.GONE);
                    iv_add_photo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initDraft() {
        // draft.text must be non-null, because its length places the cursor at the end.
        title = draft.text;
        et_content.setText(title);
        et_content.setSelection(draft.text.length());
        richTextEditor.fillData(draft.tales);
        tv_option.setSelected(title.length() > 0);
        et_content.post(new Runnable() {
            @Override
            public void run() {
                setTextCount();
            }
        });
    }

    @OnClick({R.id.back, R.id.tv_option, R.id.ll_original, R.id.iv_add_photo})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_option:
                clickCreate();
                break;
            case R.id.ll_original:
                // The original toggle is left to the base class handler.
                super.onClick(view);
                break;
            case R.id.iv_add_photo:
                // Each picture picked here becomes a new type 2 item through insertTale in
                // onActivityResult.
                MatisseHelper.openForOnlyImageSelect(this, 100);
                break;

        }
    }

    private void clickCreate() {
        if (et_content.getText().toString().trim().length() == 0) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.title_tip));
            return;
        }

        checkTag();
    }


    @Override
    protected void publish() {
        // The limit applies to the trimmed title: 301 characters is refused with a toast, and 300
        // passes.
        if (title.length() > 300) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_title_long));
        } else {
            JSONObject object = new JSONObject();
            object.put("title", title);
            object.put("ptype", 3);
            object.put("is_phone", true);
            // This loop's article_items are sent only when there is nothing to upload; otherwise
            // upload rebuilds the list from the editor so the new URLs are included.
            JSONArray article_items = new JSONArray();
            List<ResultItem> imglist = new ArrayList<>();
            ArrayList<ArticleItemJson> tales = richTextEditor.getTale();
            for (ArticleItemJson tale : tales) {
                JSONObject obj = new JSONObject();
                if (tale.type == 2) {
                    // Picked images are collected in editor order, and that order is what ties
                    // each uploaded URL back to its item.
                    imglist.add(tale.picInfo);
                }
                obj.put("type", tale.type);
                obj.put("text", tale.text);
                obj.put("w", tale.w);
                obj.put("h", tale.h);
                obj.put("url", tale.url);
                article_items.add(obj);
            }
            if (imglist.size() > 0) {
                SDProgressHUD.showProgressHUB(this);
                upload(imglist, object);
            } else {
                object.put("article_items", article_items);
                createPost(object);
            }
        }
    }


    private void upload(final List<ResultItem> list, final JSONObject object) {
        SDProgressHUD.showProgressHUB(this);
        mUploader = new AWSUploader();

        mUploader.upload(list, new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double percent, int index) {

            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray array) {
                SDProgressHUD.dismiss(PostCreateTextActivity.this);
                JSONArray infoArray = new JSONArray();
                int i = 0;
                // Walks the editor items in the same order as publish, so the i-th type 2 item
                // takes the i-th URL. For example, the items text, image, text, image get URLs 0
                // and 1.
                for (ArticleItemJson json : richTextEditor.getTale()) {
                    JSONObject obj = new JSONObject();
                    if (json.type == 2) {
                        json.url = array.get(i).toString();
                        i++;
                    }
                    obj.put("type", json.type);
                    obj.put("text", json.text);
                    obj.put("w", json.w);
                    obj.put("h", json.h);
                    obj.put("url", json.url);
                    infoArray.add(obj);
                }

                object.put("article_items", infoArray);
                createPost(object);
            }

            @Override
            public void onUploadFailed() {
                // On failure nothing is posted and the editor content is kept.
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.net_error));
                SDProgressHUD.dismiss(PostCreateTextActivity.this);
            }
        });

    }

    @Override
    protected int getEventType() {
        // 3 here against 1 on the image screen; text posts also use 3 as ptype and as the draft
        // type.
        return 3;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing.
        if (RESULT_OK != resultCode) return;
        if (100 == requestCode) {
            List<ResultItem> medias = MatisseHelper.obtainResult(data);
            if (medias != null) {
                for (ResultItem item : medias) {
                    ArticleItemJson tale = new ArticleItemJson();
                    // A picked image becomes a type 2 item carrying the local picture and its
                    // size; its url stays unset until upload.
                    tale.type = 2;
                    tale.picInfo = item;
                    tale.w = item.width;
                    tale.h = item.height;
                    richTextEditor.insertTale(tale);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty title clears the stored draft even when the editor body has items. Otherwise a
        // type 3 draft overwrites the key_post_draft entry that the image screen also uses.
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            clearDraftData();
        } else {
            DraftInfo draftInfo = new DraftInfo();
            draftInfo.type = 3;
            draftInfo.text = et_content.getText().toString();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected())
                draftInfo.isOri = true;
            else draftInfo.isOri = false;
            draftInfo.tales = richTextEditor.getTale();
            draftInfo.isText = true;
            AppInstances.getCommonPreference().edit().putString("key_post_draft", JSON.toJSONString(draftInfo)).apply();
        }

    }


    @Override
    public void onBackPressed() {
        // Only the title decides whether leaving asks for confirmation; body items alone close the
        // screen without the alert.
        if (et_content.length() > 0) {
            showAlert();
        } else {
            super.onBackPressed();
        }
    }
}
