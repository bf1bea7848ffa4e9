/*
 * Base screen for composing a post. It shows a content editor with a character counter, a row of
 * tags, and an optional "original" toggle. Chosen tags are kept in tagList, and each is shown as a
 * view in fl_tags, followed by the tv_more button while there is room for more. Tags arrive as
 * TagSelectEvent on the main thread. Subclasses supply publish and getEventType and call
 * createPost with their request object. createPost adds the tag ids and the original flag, then
 * sends the request. On success it clears the stored draft, reports analytics, opens the user's
 * member page and finishes. initViews must run before any tag event, because tv_more is created in
 * initTag.
 */
package com.galmevo.bts.ui.post.create;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.post.PostService;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.tag.TagSelectActivity;
import com.galmevo.bts.ui.post.tag.TagSelectEvent;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.FlowLayout;
import com.galmevo.bts.widget.PostCreateTipPopupWindow;
import com.galmevo.bts.widget.SDProgressHUD;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class PostCreateBaseActivity extends BaseActivity {
    public static final int kRequestCodeSelectPicture = 100;
    public static final int kRequestCodeSelectVideo = 101;
    public static final String INTENT_TAG = "tag";
    public static final String INTENT_TAG2 = "tag2";
    /**
     * Static, so the value is shared by every instance. It is passed as the first argument to
     * clickCreatePost when a post succeeds.
     */
    public static String refer;
    @BindView(R.id.fl_tags)
    FlowLayout fl_tags;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_add_photo)
    ImageView iv_add_photo;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    /**
     * Divided by the trimmed content length to get changeRate after a successful post, then reset
     * to 0. For example, 50 edits over 200 characters gives 0.25.
     */
    protected int editCount;
    /**
     * Read by initViews to preselect the original toggle, so a subclass must set it before
     * initViews runs for the draft choice to show.
     */
    protected DraftInfo draft;
    /**
     * Not bound; it is created in initTag and kept as the last child of fl_tags while tagList has
     * fewer than tagCount entries.
     */
    TextView tv_more;
    protected BaseTagJson mTag;
    protected BaseTagJson mTag2;
    @BindView(R.id.iv_original)
    ImageView iv_original;
    @BindView(R.id.ll_original)
    View ll_original;
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.ll_content)
    View ll_content;
    /**
     * True only when the stored user data lists user type 9; it is also passed to the tip popup.
     */
    protected boolean isOri;

    protected List<BaseTagJson> tagList = new ArrayList<>();
    protected ResultItem mCoverItem = new ResultItem();
    /**
     * The largest number of tags. When tagList reaches this size, tagSelect leaves tv_more out of
     * the row.
     */
    protected int tagCount = 3;

    //强提醒
    protected boolean isShowPop;
    private PostCreateTipPopupWindow popupWindow;


    @Override
    protected void initViews() {
        // Up to two preset tags can come from the intent; initTag uses mTag2 only when mTag is
        // present.
        mTag = getIntent().getParcelableExtra(INTENT_TAG);
        mTag2 = getIntent().getParcelableExtra(INTENT_TAG2);
        String json = AppInstances.getCommonPreference().getString("key_user_data", null);
        if (!TextUtils.isEmpty(json)) {
            MemberJson memberJson = JSON.parseObject(json, MemberJson.class);
            // Missing or empty user data, or data without type 9, leaves the toggle hidden and
            // isOri false.
            if (memberJson != null && memberJson.utypes != null && memberJson.utypes.contains(9)) {
                isOri = true;
                ll_original.setVisibility(View.VISIBLE);
                //设置草稿的原创选择
                if (draft != null && draft.isOri) {
                    iv_original.setSelected(true);
                }
            }
        }
        initTag();
    }

    protected void setTextCount() {
        // The limit is 300. Typing 301 characters shows "301/300" in the warning colour and, the
        // first time only, opens the tip popup anchored on the counter.
        setTextCount(et_content.length(), 300);
    }


    protected void setTextCount(int i, int size) {
        tv_text_count.setText(String.format(Locale.getDefault(), "%d/%d", i, size));
        if (i > size) {
            tv_text_count.setTextColor(getResources().getColor(R.color.CR));
            if (!isShowPop) {
                isShowPop = true;
                popupWindow = new PostCreateTipPopupWindow(this);
                popupWindow.show(tv_text_count, isOri);
            }
        } else {
            tv_text_count.setTextColor(getResources().getColor(R.color.CT_3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagSelect(final TagSelectEvent event) {
        // A tag whose tid is already in tagList is ignored, so the same tag is never added twice.
        if (event == null || event.tagJson == null) return;
        for (BaseTagJson tagJson : tagList) {
            if (tagJson.tid.equals(event.tagJson.tid)) {
                return;
            }
        }

        tagList.add(event.tagJson);

        // Inflated with no parent, so its layout params are set by hand. Tags added here are 24dp
        // high.
        final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_create_tag, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(24f));
        layoutParams.setMargins(0, UIUtils.dpToPx(6f), UIUtils.dpToPx(6f), 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(event.tagJson.name);
        textView.setSelected(false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap marks the tag and shows a delete icon; a second tap removes it.
                // The icon needs API 17, but removal works on every version.
                if (!textView.isSelected()) {
                    textView.setSelected(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds
                                (null, null,
                                        getResources().getDrawable(R.drawable.ic_tag_delete), null);
                    }
                } else {
                    textView.setSelected(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds
                                (null, null, null, null);
                    }

                    fl_tags.removeView(textView);
                    tagList.remove(event.tagJson);

                    // Removing tv_more before adding it back moves it to the end and avoids adding
                    // a view that already has a parent, which Android rejects with an exception.
                    if (tagList.size() < tagCount) {
                        fl_tags.removeView(tv_more);
                        fl_tags.addView(tv_more);
                    }

                    if (tagList.size() == 0) {
                        tv_more.setText("+" + getResources().getString(R.string.choose_a_community));
                    } else {
                        tv_more.setText("+" + getResources().getString(R.string.choose_a_community));
                    }
                }
            }
        });

        //自定义标签按钮
        fl_tags.removeView(tv_more);
        fl_tags.addView(textView);

        //小于3个tag的时候可以添加tag
        if (tagList.size() != tagCount) {
            fl_tags.addView(tv_more);
        }
        if (tagList.size() == 0) {
            tv_more.setText("+" + getResources().getString(R.string.choose_a_community));
        } else {
            tv_more.setText("+" + getResources().getString(R.string.choose_a_community));
        }
    }


    protected abstract void publish();

    @OnClick({R.id.ll_original, R.id.back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_original:
                // Flips the selection; createPost reads it only when the toggle is visible.
                if (iv_original.isSelected()) {
                    iv_original.setSelected(false);
                } else {
                    iv_original.setSelected(true);
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }


    /**
     * With no tags chosen, a dialog lets the user post anyway or open tag selection. With any tag
     * chosen, publish runs straight away.
     */
    protected void checkTag() {
        if (tagList.isEmpty()) {
            new BHAlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.choose_community))
                    .setCancel(getResources().getString(R.string.post_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            publish();
                        }
                    })
                    .setConfirm(getResources().getString(R.string.choose), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagSelectActivity.open(PostCreateBaseActivity.this);
                        }
                    })
                    .show();
        } else {
            publish();
        }
    }


    /**
     * 发布帖子
     */
    protected void createPost(JSONObject object) {
        // Tag ids go out in the order the tags were added.
        JSONArray tids = new JSONArray();
        for (BaseTagJson mTag : tagList) {
            tids.add(mTag.tid);
        }
        object.put("tids", tids);

        // is_org is true only when the toggle is shown, which means isOri held in initViews, and
        // is selected.
        if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
            object.put("is_org", true);
        } else {
            object.put("is_org", false);
        }
        // The progress HUD stays up until onError or onNext dismisses it. Neither dismisses it
        // once the activity is finishing.
        SDProgressHUD.showProgressHUB(this);
        HttpEngine.getInstance().create(PostService.class)
                .postCreate(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        SDProgressHUD.dismiss(PostCreateBaseActivity.this);
                        // Shows the error's own message as the toast text.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(PostJson postJson) {
                        if (isFinishing()) {
                            return;
                        }
                        SDProgressHUD.dismiss(PostCreateBaseActivity.this);
                        // The draft is cleared before the member page opens and this screen
                        // finishes, so a successful post is not offered again as a draft.
                        clearDraftData();
                        ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_sent));
                        String content = et_content.getText().toString().trim();
                        // Stays 0 for empty content to avoid dividing by zero.
                        float changeRate = 0;
                        if (content.length() != 0) {
                            changeRate = (float) editCount / content.length();
                        }
                        ReportManager.getInstance().clickCreatePost(
                                refer, getEventType(), postJson.pid, content.length(), changeRate
                        );
                        editCount = 0;
                        MemberDetailActivity.open(
                                PostCreateBaseActivity.this, AccountManager.getInstance().getId()
                        );
                        finish();
                    }
                });
    }

    protected abstract int getEventType();

    /**
     * Resets every child of fl_tags, tv_more included, to unselected with no end drawable. The
     * cast holds because this class adds only inflated TextViews to fl_tags.
     */
    public void clearDelete() {
        for (int i = 0; i < fl_tags.getChildCount(); i++) {
            TextView textView = (TextView) fl_tags.getChildAt(i);
            textView.setSelected(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (null, null, null, null);
            }
        }
    }


    private void initTag() {
        // One LayoutParams object (26dp high) is shared by tv_more and both preset tag views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(26f));
        tv_more = (TextView) LayoutInflater.from(this).inflate(R.layout.view_create_tag, null);
        layoutParams.setMargins(0, UIUtils.dpToPx(6f), UIUtils.dpToPx(6f), 0);
        tv_more.setLayoutParams(layoutParams);
        tv_more.setText(getResources().getString(R.string.choose_a_community));
        tv_more.setSelected(false);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagSelectActivity.open(PostCreateBaseActivity.this);
            }
        });
        // Preset tags get no click listener, so unlike tags added by tagSelect they cannot be
        // removed by tapping.
        if (mTag != null) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_create_tag, null);
            layoutParams.setMargins(0, UIUtils.dpToPx(6f), UIUtils.dpToPx(6f), 0);
            textView.setLayoutParams(layoutParams);
            textView.setText(mTag.name);
            textView.setSelected(false);

            fl_tags.addView(textView);

            tv_more.setText(getResources().getString(R.string.choose_a_community));
            tagList.add(mTag);
            if (mTag2 != null) {
                TextView textView2 = (TextView) LayoutInflater.from(this).inflate(R.layout.view_create_tag, null);
                layoutParams.setMargins(0, UIUtils.dpToPx(6f), UIUtils.dpToPx(6f), 0);
                textView2.setLayoutParams(layoutParams);
                textView2.setText(mTag2.name);
                textView2.setSelected(false);
                fl_tags.addView(textView2);

                tagList.add(mTag2);
            }
            fl_tags.addView(tv_more);
        } else {
            fl_tags.addView(tv_more);
        }
    }


    /**
     * Cancel only closes the dialog. Discard clears the stored draft and finishes the screen.
     */
    public void showAlert() {
        new BHAlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.discard_tip))
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm(getResources().getString(R.string.discard), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDraftData();
                        finish();
                    }
                })
                .show();
    }

    protected void clearDraftData() {
        // The draft key is overwritten with an empty string rather than removed.
        AppInstances.getCommonPreference().edit()
                .putString("key_post_draft", "")
                .apply();
    }
}
