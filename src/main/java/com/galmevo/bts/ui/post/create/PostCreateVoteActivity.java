/*
 * Lets the user compose a vote post: a title in et_content, optional body text in ed_text, and
 * options entered through InputVoteOption. The create button's selected state tracks whether the
 * title is non-blank and two options are finished. onClick goes on to checkTag only while the
 * button is selected. publish then enforces the length limits and sends the JSON through
 * createPost in the base class. Drafts are saved as JSON with type 20 and restored from the draft
 * extra.
 */
package com.galmevo.bts.ui.post.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.bean.DraftInfo;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.widget.post.InputVoteOption;

import java.util.List;

public class PostCreateVoteActivity extends PostCreateBaseActivity {

    @BindView(R.id.ed_text)
    EditText ed_text;
    @BindView(R.id.input_vote_option)
    InputVoteOption input_vote_option;

    /**
     * Unlike the other variants, this one leaves refer unchanged.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, String draft) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        intent.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        intent.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }


    protected void initViews() {
        super.initViews();
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateVoteActivity.this);
            }
        }, 300);
        tv_title.setText("Vote Post");

        // The button starts unselected; initDraft or the listeners below select it once the title
        // and two options are ready.
        tv_option.setSelected(false);

        // The draft is filled in before any listener is attached, so restoring it neither raises
        // editCount nor fires the option callback.
        String s = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(s)) {
            draft = JSON.parseObject(s, DraftInfo.class);
            initDraft();
        }

        // InputVoteOption passes show to say whether two options are complete. The title must also
        // be non-blank for the button to be selected.
        input_vote_option.setOnTwoOptionsFinish(new InputVoteOption.OnTwoOptionsFinish() {
            @Override
            public void onTwoOptionsFinished(boolean show) {
                if (show) {
                    tv_option.setSelected(et_content.getText().toString().trim().length() > 0);
                } else {
                    tv_option.setSelected(false);
                }
            }
        });

        // tv_text_count is shared by both text fields, so it is hidden while an option has focus
        // and shown again by the focus listeners below.
        input_vote_option.setOnFocusChanged(new InputVoteOption.OnFocusChanged() {
            @Override
            public void onFocus(View view, boolean focus) {
                if (focus)
                    tv_text_count.setVisibility(View.GONE);

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the edit event, then recomputes the button with the same rule as the
                // options callback.
                editCount++;
                tv_option.setSelected(s.toString().trim().length() > 0 && input_vote_option.isTwoOptionsFinish());
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });
        ed_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The body's count is shown against a fixed limit of 300, the same limit publish
                // enforces.
                ed_text.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount(ed_text.length(), 300);
                    }
                });
            }
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Whichever field gains focus takes over the shared counter: setTextCount() for
                // the title and setTextCount(length, 300) for the body.
                if (hasFocus) {
                    setTextCount();
                    tv_text_count.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextCount(ed_text.length(), 300);
                    tv_text_count.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void initDraft() {
        // Restores the title, body and options. The button state is then set directly, because no
        // listener is attached yet to do it.
        et_content.setText(draft.text);
        et_content.setSelection(draft.text.length());
        et_content.post(new Runnable() {
            @Override
            public void run() {
                setTextCount();
            }
        });
        ed_text.setText(draft.sub_text);
        input_vote_option.fillData(draft.vote_options);
        tv_option.setSelected(et_content.getText().toString().trim().length() > 0 && input_vote_option.isTwoOptionsFinish());
    }

    protected int getLayoutResId() {
        return R.layout.activity_vote_create;
    }

    @OnClick({R.id.back, R.id.btn_add_an_option, R.id.ll_original, R.id.tv_option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_add_an_option:
                input_vote_option.addOption();
                break;
            case R.id.tv_option:
                // A tap does nothing while the button is unselected.
                if (tv_option.isSelected()) {
                    checkTag();
                }
                break;
            case R.id.ll_original:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void publish() {
        // Checks run title, then body, then options, and the first failure shows its toast and
        // stops publishing. For example, an option of 27 characters after trimming is rejected,
        // while a null option text is skipped.
        if (et_content.length() > 300) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_title_long));
            return;
        }
        if (ed_text.length() > 300) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_content_long));
            return;
        }

        List<OptionJson> list = input_vote_option.getOptionTextWithTrim();
        for (OptionJson json : list) {
            if (json.text != null && json.text.length() > 26) {
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_vote_option_long));
                return;
            }
        }

        // The title and body are sent untrimmed, while options are the trimmed OptionJson items.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", et_content.getText().toString());
        jsonObject.put("text", ed_text.getText().toString());
        jsonObject.put("ptype", 20);
        JSONArray options = new JSONArray();
        options.addAll(list);
        jsonObject.put("options", options);
        createPost(jsonObject);
    }

    @Override
    protected int getEventType() {
        return 5;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty title triggers a draft; body text or options alone are not saved. The
        // draft uses the same preference key as the video screen, so whichever screen saves last
        // wins.
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            DraftInfo info = new DraftInfo();
            info.type = 20;
            info.text = et_content.getText().toString();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
                info.isOri = true;
            } else {
                info.isOri = false;
            }
            info.sub_text = ed_text.getText().toString();
            info.vote_options = input_vote_option.getOptionText();
            AppInstances.getCommonPreference().edit().putString("key_post_draft", JSON.toJSONString(info)).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation through showAlert when there is title text or two finished
        // options.
        if (et_content.length() > 0 || input_vote_option.isTwoOptionsFinish()) {
            showAlert();
        } else {
            super.onBackPressed();
        }
    }

}
