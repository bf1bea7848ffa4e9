/*
 * Shows a chooser for creating an image or video post, optionally carrying a tag. On the first
 * resume the bottom panel slides up into view. Tapping video or picture stores the tag in
 * AppInstances.tagJson, sets isFromPicker, and opens a media picker with request code 101 or 100.
 * onActivityResult forwards the picked data plus the tag to the matching create screen. The next
 * resume after the picker closes this screen.
 */
package com.galmevo.bts.ui.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.support.statusbar.StatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.post.create.PostCreateVideoActivity;
import com.galmevo.bts.ui.selectmedia.MatisseHelper;
import com.galmevo.bts.utils.AppInstances;

import skin.support.SkinCompatManager;

public class PostCreateSelectActivity extends FragmentActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * The tag must be Parcelable; it is read back with getParcelableExtra in onCreate.
     */
    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateSelectActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }


    @BindView(R.id.ll_bottom)
    View ll_bottom;

    private BaseTagJson mTag;

    @SuppressLint({"Range", "ApplySharedPref"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate, following the skin's light or
        // dark mode.
        StatusBarCompat.setLightStatusBar(getWindow(), SkinCompatManager.getInstance().isLightMode());
        // Below API 16, hardware acceleration is turned off for this window.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in_create_post, 0);
        setContentView(R.layout.activity_post_create_select);
        ButterKnife.bind(this);
        // Null when opened through the overload without a tag.
        mTag = getIntent().getParcelableExtra("tag");
        initViews();
    }

    private void initViews() {

    }


    /**
     * Separates the first resume, which animates the panel, from later resumes.
     */
    boolean isFirst = true;
    boolean isFromPicker = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            ll_bottom.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the height is measured: the panel starts shifted down by its own
                    // height and slides to its resting place in 256 ms.
                    ll_bottom.setTranslationY(ll_bottom.getHeight());
                    ll_bottom.animate().translationY(0).setDuration(256).start();
                }
            });
            isFirst = false;
        } else if (isFromPicker) {//再次resume说明已经从选择图片或则视频的页面回来了，直接关闭此页面
            ll_bottom.post(new Runnable() {
                @Override
                public void run() {
                    // Posted rather than called directly so the close runs after the resume
                    // completes.
                    onBackPressed();
                }
            });


        }
    }

    @OnClick({R.id.fl_container, R.id.iv_close, R.id.ll_video, R.id.ll_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the backdrop container closes the screen just like the close icon.
            case R.id.fl_container:
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.ll_video:
                AppInstances.tagJson = mTag;
                isFromPicker = true;
                MatisseHelper.openForOnlySingleVideoSelect(PostCreateSelectActivity.this, 101, true);
                break;
            case R.id.ll_picture:
                AppInstances.tagJson = mTag;
                isFromPicker = true;
                MatisseHelper.openForOnlyImageSelect(this, 100);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 match the image and video picker calls in onClick.
        if (resultCode == RESULT_OK && requestCode == 100) {
            startActivity(new Intent(this, PostCreateImageActivity.class).putExtras(data).putExtra("tag", mTag));
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            // putExtra modifies the returned intent itself before it is passed on.
            PostCreateVideoActivity.open(this, data.putExtra("tag", mTag));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the fade-out animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.alpha_out_create_post);
    }
}
