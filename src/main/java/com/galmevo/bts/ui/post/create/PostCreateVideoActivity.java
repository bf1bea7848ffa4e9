/*
 * Lets the user compose a video post from a caption in et_content and one video. The video can
 * arrive in the launching intent, be picked later with request code 101, or be restored from a
 * JSON draft. setData checks the chosen video and sizes its cover preview. checkEnable keeps the
 * create button's selected state in step with the caption and the video. publish packs everything
 * into a VideoTask, which does the upload after this screen closes. State lives in medias and in
 * the inherited draft, editCount, tagList and mTag fields.
 */
package com.galmevo.bts.ui.post.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melsania.image.loader.FrescoLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.event.InsertPublishEvent;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSVideoUploader;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.zhihu.matisse.ResultItem;
import com.zhihu.matisse.picture.VideoPreviewActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostCreateVideoActivity extends PostCreateBaseActivity {

    @BindView(R.id.fl_video)
    View fl_video;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.iv_img_add)
    ImageView iv_img_add;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_video_cover)
    WebImageView iv_video_cover;


    @BindView(R.id.tv_duration)
    TextView tv_duration;
    private List<ResultItem> medias;
    private AWSVideoUploader mUploader;

    /**
     * Each open variant here stores the caller's simple class name in the static refer before
     * starting the screen, so publish can pass it on to the task.
     */
    public static void open(Context context) {
        Intent i = new Intent(context, PostCreateVideoActivity.class);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(i);
    }

    /**
     * Copies all extras of data, such as a media picker result, so initViews can read the
     * selection with MatisseHelper.obtainResult.
     */
    public static void open(Context context, Intent data) {
        Intent i = new Intent(context, PostCreateVideoActivity.class);
        refer = BHUtils.getSimpleName(context);
        i.putExtras(data);
        context.startActivity(i);
    }

    /**
     * draft is a DraftInfo serialized as JSON. initViews parses it, and initDraft restores it only
     * if its type is 30.
     */
    public static void open(Context context, String draft) {
        Intent intent = new Intent(context, PostCreateVideoActivity.class);
        intent.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateVideoActivity.class);
        intent.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    protected int getLayoutResId() {
        return R.layout.activity_post_create_video;
    }

    protected void initViews() {
        super.initViews();
        tv_title.setText("Video Post");



        // The draft text is filled in before the TextWatcher below is attached, so restoring it
        // does not raise editCount.
        String s = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(s)) {
            draft = JSON.parseObject(s, DraftInfo.class);
            initDraft();
        }

        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateVideoActivity.this);
            }
        }, 300);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // editCount counts edit events, not characters. publish divides it by the final
                // trimmed text length to get task.ratio.
                editCount++;
                checkEnable();
                // The counter refresh is posted to the view's queue so it runs after the current
                // text change has been handled.
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });

        // Reads a picker selection from the launch intent; setData runs only when it holds at
        // least one item.
        medias = MatisseHelper.obtainResult(getIntent());
        if (medias != null && !medias.isEmpty()) {
            setData();
        }
    }


    private void initDraft() {
        // Only a draft of type 30, the value onSaveInstanceState writes for this screen, is
        // restored; any other draft is ignored.
        if (draft != null && draft.type == 30) {
            et_content.setText(draft.text);
            et_content.setSelection(draft.text.length());
            if (draft.medias != null && !draft.medias.isEmpty()) {
                // The draft's own list is kept rather than copied, so setData can recognise it by
                // reference and skip the rotation swap already applied when it was saved.
                medias = draft.medias;
                setData();
            }
            checkEnable();
            et_content.post(new Runnable() {
                @Override
                public void run() {
                    setTextCount();
                }
            });
        }
    }

    @OnClick({R.id.back, R.id.tv_option, R.id.fl_video_bg, R.id.ll_original, R.id.iv_del, R.id.iv_play, R.id.iv_img_add, R.id.iv_video_cover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_option:
                clickCreate();
                break;
            case R.id.ll_original:
                super.onClick(view);
                break;
            case R.id.fl_video_bg:
            case R.id.iv_img_add:
                // The picker opens only while no video is selected. Request code 101 is matched
                // again in onActivityResult.
                if (medias == null || medias.isEmpty()) {
                    MatisseHelper.openForOnlySingleVideoSelect(this, 101, false);
                }

                break;
            case R.id.iv_del:
                // Clearing medias and swapping the views back lets the user pick again, and
                // checkEnable turns the create button off.
                medias = null;
                fl_video.setVisibility(View.GONE);
                iv_img_add.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.GONE);
                checkEnable();
                break;
            case R.id.iv_play:
            case R.id.iv_video_cover:
                if (medias != null && !medias.isEmpty()) {
                    VideoPreviewActivity.open(this, medias.get(0).path);
                }
                break;
        }
    }

    private void clickCreate() {
        // A missing video is reported before an empty caption. Only when both checks pass does
        // checkTag in the base class take over.
        if (medias == null || medias.isEmpty()) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.image_tip));
        } else {
            if (et_content.getText().toString().length() == 0) {
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.title_tip));
                return;
            }
            checkTag();
        }
    }

    private void checkEnable() {
        // The button is selected only with a non-empty caption of at most 300 characters and a
        // video. For example, 301 characters with a video leaves it unselected.
        if (et_content.getText().toString().length() == 0 || medias == null || medias.isEmpty()) {
            tv_option.setSelected(false);
        } else {
            tv_option.setSelected(true);
        }
        if(et_content.getText().toString().length()>300){
            tv_option.setSelected(false);
        }
    }

    @Override
    protected void publish() {
        JSONObject object = new JSONObject();
        object.put("text", et_content.getText().toString());
        object.put("ptype", 30);
        JSONArray t = new JSONArray();
        // Only tag ids are sent, in tagList order.
        for (BaseTagJson baseTagJson : tagList) {
            t.add(baseTagJson.tid);
        }
        object.put("tids", t);
        // is_org is true only when the original option is both shown and ticked.
        if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
            object.put("is_org", true);
        } else {
            object.put("is_org", false);
        }
        float ratio;
        String content = et_content.getText().toString().trim();
        // ratio is edit events per trimmed character, with a zero guard for an empty caption: 40
        // edits on a 20-character caption give 2.0.
        if (content.length() == 0) {
            ratio = 0;
        } else {
            ratio = editCount / (float) content.length();
        }
        // The upload and post creation run inside VideoTask, which is announced through
        // InsertPublishEvent and then handed to PostCreateManager, so this screen can finish
        // straight away. The current time in milliseconds serves as the task id.
        VideoTask task = new VideoTask();
        task.object = object;
        task.eventType = 4;
        task.id = System.currentTimeMillis();
        task.refer = refer;
        task.ratio = ratio;
        task.medias = medias;
        // lenght holds the trimmed caption length.
        task.lenght = content.length();
        if (mTag != null)
            task.tid = mTag.tid;
        EventBus.getDefault().post(new InsertPublishEvent(task));
        PostCreateManager.getInstance().publish(task);
        ReportManager.getInstance().reportClickUploadVideo(AccountManager.getInstance().getId(), getEventType());
        finish();
    }

    @Override
    protected int getEventType() {
        return 4;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {

            // checkEnable runs even when the result is empty or setData rejects the video, so the
            // button reflects the cleared selection.
            if (101 == requestCode) {

                medias = MatisseHelper.obtainResult(data);
                if (medias != null && !medias.isEmpty())
                    setData();
                checkEnable();

            }
        }
    }

    private void setData() {
        // Only the first item is used. A video whose duration is over 900000, or whose file is
        // over 100000000 bytes, is rejected with a toast. In that case medias is cleared and the
        // views are left as they were.
        ResultItem item = medias.get(0);
        if (item.duration > 900000) {
            ToastUtil.show(getResources().getString(R.string.video_long_tip));
            medias = null;
            return;
        }
        File file = new File(item.path);
        if (file.length() > 100000000) {
            ToastUtil.show(getResources().getString(R.string.video_big_tip));
            medias = null;
            return;
        }

        iv_img_add.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);
        fl_video.setVisibility(View.VISIBLE);
        // The cover shows the thumbnail when one exists, otherwise the video file itself.
        String url = item.path;
        if (!TextUtils.isEmpty(item.thumbnailPath))
            url = item.thumbnailPath;


        // Missing dimensions are read from the file. Width, height and rotation are parsed in that
        // order, so a null or non-numeric value stops parsing there and keeps the earlier results.
        // The exception is swallowed, and the retriever is released either way.
        if (item.width == 0 || item.height == 0) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(item.path);
                    item.width = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    item.height = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    item.rotate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } finally {
                    retriever.release();
                }
            } catch (Exception ignored) {
            }
        }

        int width = item.width;
        int height = item.height;
        int rotate = item.rotate;
        if (width != 0 && height != 0) {
            // A rotation of 90 or 270 swaps the sides so they match the displayed orientation:
            // 1920x1080 rotated 90 becomes 1080 wide and 1920 high. The swapped values are written
            // back to the item, so a restored draft's item already has them and is not swapped again.
            if ((rotate == 90 || rotate == 270) && (draft == null || medias != draft.medias)) {
                int temp = height;
                height = width;
                width = temp;
            }
            item.width = width;
            item.height = height;
            item.rotate = rotate;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_video_cover.getLayoutParams();

            // The cover height is clamped between 112 and 185 dp, keeping the aspect ratio; in
            // between, the raw pixel size is used. For example, if dpToPx(185) were 555, a
            // 1080x1920 video would be shown at 312x555.
            if (height > UIUtils.dpToPx(185)) {
                layoutParams.height = UIUtils.dpToPx(185);
                layoutParams.width = (int) ((float) UIUtils.dpToPx(185) * width / height);
            } else if (height < UIUtils.dpToPx(112)) {
                layoutParams.height = UIUtils.dpToPx(112);
                layoutParams.width = (int) ((float) UIUtils.dpToPx(112) * width / height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            iv_video_cover.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParamsTime = (FrameLayout.LayoutParams) tv_duration.getLayoutParams();
            // The duration label is made as wide as the cover so the two line up.
            layoutParamsTime.width = layoutParams.width;
            tv_duration.setLayoutParams(layoutParamsTime);
        }
        FrescoLoader.with()
                .localThumbnailPreviewsEnabled(true)
                .desireAspectRatio(1)
                .uri(Uri.fromFile(new File(url)))
                .into(iv_video_cover);
        tv_duration.setText(BHTimeUtils.getVideoTime((int) (medias.get(0).duration / 1000)));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A draft is kept if there is a caption or a video. It is stored under key_post_draft, the
        // same key the vote screen writes, so whichever screen saves last replaces the other's
        // draft. Type 30 is the value initDraft expects.
        if (!TextUtils.isEmpty(et_content.getText().toString()) || (medias != null && !medias.isEmpty())) {
            DraftInfo info = new DraftInfo();
            info.type = 30;
            info.text = et_content.getText().toString();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
                info.isOri = true;
            } else {
                info.isOri = false;
            }
            info.medias = medias;
            AppInstances.getCommonPreference().edit().putString("key_post_draft", JSON.toJSONString(info)).apply();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploader != null) {
            mUploader.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // With caption text or a video present, showAlert from the base class runs instead of
        // leaving at once.
        if (et_content.length() > 0 || (medias != null && !medias.isEmpty())) {
            showAlert();
        } else {
            super.onBackPressed();
        }
    }

}
