/*
 * Edits the nickname, signature and avatar of a member profile. initViews fills the fields from
 * the member passed in the Intent, or else from the JSON cached in common preferences under
 * "key_user_data". Changing the avatar runs picker, then crop screen, then sendCoverImageToServer,
 * which uploads the picked item and stores the returned URL in mImgUrl. Saving checks field
 * lengths, sends the nick, the sign and the uploaded avatar URL (if there is one), then posts
 * RefreshProfileEvent and finishes. isSaving blocks a second save request while one is still in
 * flight.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melsania.image.crop.Crop;
import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.account.AccountService;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.my.event.RefreshProfileEvent;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.FileEx;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.SDProgressHUD;
import com.galmevo.bts.widget.WebImageView;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EditProfileActivity extends BaseActivity {
    /**
     * Extra key written by open(Context, MemberJson) and read in initViews.
     */
    private static final String INTENT_MEMBER = "member";
    /**
     * Request code for the image picker; the crop result comes back under a different code,
     * checked in onActivityResult.
     */
    private static final int REQUEST_CODE_PICTURE = 101;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.et_nick)
    EditText et_nick;
    @BindView(R.id.et_dcp)
    EditText et_dcp;
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    /**
     * True from the moment a save is sent until onNext or onError runs.
     */
    private boolean isSaving;
    /**
     * May stay null when neither the Intent nor the cache has a member; the fields are then left
     * blank.
     */
    private MemberJson mMember;
    /**
     * Points at the cropped file, or at the original when the crop could not be started; it is
     * shown in the avatar view after a successful upload.
     */
    private Uri mHasBeCroppedPicUri;
    /**
     * Empty until an upload succeeds; only then is "avatar" added to the save request.
     */
    private String mImgUrl;
    /**
     * The picked item. Its path is swapped for the cropped file's path before upload, and it is
     * cleared only when the upload succeeds.
     */
    private ResultItem temp;

    /**
     * Without a member extra, initViews falls back to the cached user JSON.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, MemberJson memberJson) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra(INTENT_MEMBER, memberJson);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initViews() {
        tv_title.setText("Edit Profile");
        tv_option.setVisibility(View.VISIBLE);
        // Returns null when the activity was started through open(Context).
        mMember = getIntent().getParcelableExtra(INTENT_MEMBER);
        if (mMember == null) {
            String data = AppInstances.getCommonPreference().getString(
                    "key_user_data", null);
            if (!TextUtils.isEmpty(data)) {
                try {
                    mMember = JSON.parseObject(data, MemberJson.class);
                } catch (Exception e) {
                    // An unparsable cache is replaced by an empty string, so the isEmpty check
                    // skips parsing on the next visit.
                    AppInstances.getCommonPreference().edit().putString("key_user_data", "").apply();
                }
            }
        }
        if (mMember != null) {
            wiv_avatar.setImageURI(mMember.avatar);
            et_nick.setText(mMember.nick);
            et_dcp.setText(mMember.sign);
        }
        et_dcp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the tip whenever the signature field gains focus and vtype is not 1;
                // nothing is shown while mMember is null.
                if (mMember != null && mMember.vtype != 1 && hasFocus) {
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.vip_change_tip));
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.tv_option, R.id.wiv_avatar, R.id.tv_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            // Falls through, so both the edit label and the avatar open the picker.
            case R.id.tv_edit:
            case R.id.wiv_avatar: {
                MatisseHelper.openForSingleStaticImageSelect(this, REQUEST_CODE_PICTURE);

            }
            break;
            case R.id.tv_option: {
                // The length is counted on trimmed text: "abc " becomes "abc", which has 3
                // characters and is rejected.
                final String nickStr = et_nick.getText().toString().trim();
                if (nickStr.length() < 4) {
                    ToastUtil.showLENGTH_SHORT("At least 4 characters");
                    return;
                }
                if (nickStr.length() > 50) {
                    ToastUtil.showLENGTH_SHORT("At most 50 characters");
                    return;
                }
                // The limit applies to the trimmed signature, but the request at 302 sends the
                // untrimmed text.
                if (et_dcp.getText().toString().trim().length() > 100) {
                    ToastUtil.showLENGTH_SHORT("At most 100 characters");
                    return;
                }
                // Repeat taps are ignored until the response arrives; the length checks above
                // still run and may show a toast.
                if (!isSaving) {
                    // Avoids stacking a second progress HUD over one that is already showing.
                    if (!SDProgressHUD.isShowing(this)) {
                        SDProgressHUD.showProgressHUB(this);
                    }
                    isSaving = true;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nick", nickStr);
                    jsonObject.put("sign", et_dcp.getText().toString());
                    // Without a successful upload, the avatar key is left out of the request.
                    if (!TextUtils.isEmpty(mImgUrl)) {
                        jsonObject.put("avatar", mImgUrl);
                    }
                    // Results are observed on the main thread because the callbacks show toasts,
                    // dismiss the HUD and finish the activity.
                    HttpEngine.getInstance().create(AccountService.class)
                            .accountUpdate(jsonObject)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    SDProgressHUD.dismiss(EditProfileActivity.this);
                                    // Resetting the flag lets the user tap save again after an
                                    // error.
                                    isSaving = false;
                                }

                                @Override
                                public void onNext(EmptyJson emptyJson) {
                                    SDProgressHUD.dismiss(EditProfileActivity.this);
                                    isSaving = false;
                                    // Posted before finish so listeners can reload the profile.
                                    EventBus.getDefault().post(new RefreshProfileEvent());
                                    finish();
                                }
                            });
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving temp and mImgUrl unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICTURE) {
                List<ResultItem> mSelectedUriList = MatisseHelper.obtainResult(data);

                // crop the first selected file that exists
                for (ResultItem resultItem : mSelectedUriList) {
                    if (FileEx.isFileExist(resultItem.path)) {
                        temp = resultItem;
                        String path = temp.path;
                        try {
                            Uri sourceUri = Uri.parse("file://" + path);
                            File sourceFile = new File(sourceUri.getPath());
                            // The output name is the current millisecond time joined to the source
                            // name, e.g. 12345 and "a.jpg" give "12345a.jpg", so each crop writes
                            // a new temp file.
                            File destinationFile = new File(PathManager
                                    .instance().getTmpFilePath(),
                                    System.currentTimeMillis()
                                            + sourceFile.getName());
                            Uri destinationUri = Uri.fromFile(destinationFile);
                            // The display width in pixels.
                            int picSize = getResources().getDisplayMetrics().widthPixels;
                            if (sourceUri.isAbsolute()) {
                                Crop.crop(this, sourceUri, destinationUri, picSize, "剪裁头像", 300, 300);
                            }
                            // Returns after the first existing file, so only one image is ever
                            // handled from the selection.
                            return;
                        } catch (Exception ignored) {
                            // If building the crop request throws, the original uncropped file is
                            // uploaded, and temp.path keeps the original path.
                            mHasBeCroppedPicUri = Uri.parse("file://" + path);
                            sendCoverImageToServer();
                            return;
                        }
                    }
                }
            } else if (requestCode == 69) {
                // result of the crop screen
                mHasBeCroppedPicUri = Crop.getOutput(data);
                // The cropped file's path replaces temp.path, so the uploader sends the cropped
                // image; if temp is null, nothing is uploaded.
                String path = mHasBeCroppedPicUri.getPath();
                if (temp != null) {
                    temp.path = path;
                    sendCoverImageToServer();
                }
            }
        }
    }

    /**
     * Does nothing unless temp is set. It uploads a one-item list and shows a HUD that both
     * callbacks dismiss.
     */
    private void sendCoverImageToServer() {
        if (temp != null) {
            SDProgressHUD.showProgressHUB(this);
            AWSUploader awsUploader = new AWSUploader();
            List<ResultItem> mediaItemList = new ArrayList<>();
            mediaItemList.add(temp);
            awsUploader.upload(mediaItemList, null, new UploadFinishCallback() {
                @Override
                public void onUploadSuccess(JSONArray uploadedMedias) {
                    if (!uploadedMedias.isEmpty()) {
                        // Only the first returned element is used, cast to a String URL; an empty
                        // array leaves mImgUrl as it was.
                        String url = (String) uploadedMedias.get(0);
                        mImgUrl = url;
                    }
                    if (mHasBeCroppedPicUri != null) {
                        wiv_avatar.setImageURI(mHasBeCroppedPicUri.toString());
                    }
                    // Cleared only on success; after a failure, temp still holds the picked item.
                    temp = null;
                    SDProgressHUD.dismiss(EditProfileActivity.this);
                }

                @Override
                public void onUploadFailed() {
                    // On failure the avatar view and mImgUrl keep their previous values.
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.net_error));
                    SDProgressHUD.dismiss(EditProfileActivity.this);
                }
            });
        }
    }
}
