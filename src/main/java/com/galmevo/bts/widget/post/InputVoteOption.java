/*
 * Builds a vertical list of vote-option inputs, one inflated row per option, starting with two
 * rows that cannot be closed. Each row's EditText is kept in optionText in the same order as the
 * child views, so a child index doubles as a list index when rows are removed and hints
 * renumbered. Typing updates a per-row counter against a limit of 26 and rechecks whether the
 * first two options are filled, reporting that to the OnTwoOptionsFinish listener.
 */
package com.galmevo.bts.widget.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.widget.PostCreateTipPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 创建投票选项
 */
public class InputVoteOption extends LinearLayout {
    /**
     * Parallel to the child views: entry i is the ed_option field inside getChildAt(i).
     */
    private List<EditText> optionText;
    private OnTwoOptionsFinish onTwoOptionsFinish;
    private OnFocusChanged onFocusChanged;
    private boolean isTwoOptionsFinish;
    /**
     * Set once the over-length popup has been shown and never cleared, so the tip appears at most
     * once per view instance.
     */
    private boolean isShowPop;

    public InputVoteOption(Context context) {
        this(context, null);
    }

    public InputVoteOption(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputVoteOption(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        optionText=new ArrayList<>();
        setOrientation(VERTICAL);
        createOptionItem(false);
        createOptionItem(false);
    }

    /**
     * @param showClose 是否显示关闭按钮
     */
    private void createOptionItem(boolean showClose) {
        createOptionItem(showClose,null);
    }
    @SuppressLint("SetTextI18n")
    private void createOptionItem(boolean showClose,String text) {
        final View item= LayoutInflater.from(getContext()).inflate(R.layout.layout_input_vote_option, null);
        final EditText editText=item.findViewById(R.id.ed_option);
        final TextView textView = item.findViewById(R.id.tip_char_limit);
        final AppCompatImageView textClose = item.findViewById(R.id.text_close);
        textClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
        // Only rows created with showClose get a working close button; the first two rows are
        // always created without one, so removal never drops the list below two rows.
        if (showClose) {
            View close = item.findViewById(R.id.close);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeOption(item);
                }
            });
            close.setVisibility(View.VISIBLE);
        }
        optionText.add(editText);
        // The hint number is the list size after adding, so the third row created reads "Option
        // 3".
        editText.setHint(String.format(Locale.getDefault(),"Option %d",optionText.size()));
        // Initial text is set before the TextWatcher is attached, so it triggers no listener call;
        // the counter is updated here directly instead.
        if (!TextUtils.isEmpty(text)) {
        	editText.setText(text);
        	setTextCount(text.length(), textView);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int before, int count) {
                // The counter update is posted to run later, while the completion check and
                // clear-button visibility update happen immediately.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount(charSequence.length(),textView);
                    }
                });
                onOptionChanged();
                textClose.setVisibility(charSequence.length()>0?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus is reported, and the view passed is this whole option list
                // rather than the field.
                if (b&&onFocusChanged!=null) {
                    onFocusChanged.onFocus(InputVoteOption.this,true);
                }
            }
        });
        addView(item);
    }

    private void removeOption(View item) {
        int index = indexOfChild(item);
        if (index>=0&&index<optionText.size()) {
            optionText.remove(index);
        }else {
            return;
        }
        removeView(item);
        // renumber the hints of the options after the removed one
        while (index<getChildCount()) {
            View temp = getChildAt(index);
            if (temp!=null) {
                EditText editText=temp.findViewById(R.id.ed_option);
                // After removing index 2 from five rows, the former fourth and fifth rows, now at
                // indices 2 and 3, get hints "Option 3" and "Option 4".
                editText.setHint(String.format(Locale.getDefault(),"Option %d",index+1));
            }
            index++;
        }
    }

    private void setTextCount(int len, TextView tv_text_count) {
        tv_text_count.setText(String.format(Locale.getDefault(), "%d/26", len));
        // Longer text is not cut off: 27 characters show "27/26" in the CR color, and the first
        // time this happens a tip popup is anchored to the counter.
        if (len > 26) {
            tv_text_count.setTextColor(getResources().getColor(R.color.CR));
            if (!isShowPop) {
                isShowPop = true;
                PostCreateTipPopupWindow popupWindow = new PostCreateTipPopupWindow(getContext());
                popupWindow.show(tv_text_count, true, getResources().getString(R.string.post_create_vote_option_long));
            }
        } else {
            tv_text_count.setTextColor(getResources().getColor(R.color.CT_3));
        }
    }

    private void onOptionChanged() {
        // True only when there are at least two rows and the first two contain any characters;
        // whitespace counts as content here.
        isTwoOptionsFinish = optionText.size()>1
                && !TextUtils.isEmpty(optionText.get(0).getText().toString())
                && !TextUtils.isEmpty(optionText.get(1).getText().toString());
        if (onTwoOptionsFinish != null) {
            onTwoOptionsFinish.onTwoOptionsFinished(isTwoOptionsFinish);
        }
    }
    public void setOnTwoOptionsFinish(OnTwoOptionsFinish onTwoOptionsFinish) {
        this.onTwoOptionsFinish = onTwoOptionsFinish;
    }

    public void setOnFocusChanged(OnFocusChanged onFocusChanged) {
        this.onFocusChanged = onFocusChanged;
    }

    public boolean isTwoOptionsFinish() {
        return isTwoOptionsFinish;
    }

    public boolean addOption() {
        // Caps the list at 10 rows; returns false without adding when the cap is reached.
        if (optionText.size() < 10) {
            createOptionItem(true);
            return true;
        }
        return false;
    }

    public void fillData(List<OptionJson> optionJsons) {
        // A null list leaves the current rows untouched, while an empty one resets to two blank
        // rows.
        if (optionJsons==null) {
            return;
        }
        optionText.clear();
        removeAllViews();
        if (optionJsons.size()==0) {
            createOptionItem(false);
            createOptionItem(false);
        }else if(optionJsons.size()==1) {
        	createOptionItem(false, optionJsons.get(0).text);
            createOptionItem(false);
        }else {
            int i=0;
            for (OptionJson optionJson :
                    optionJsons) {
                // Rows from index 2 on get a close button, matching rows added by addOption.
                createOptionItem(i>1,optionJson.text);
                i++;
            }
        }
        // Needed because texts set during row creation do not reach the TextWatcher, so the
        // listener would otherwise miss the loaded state.
        onOptionChanged();
    }

    public List<OptionJson> getOptionText() {
        List<OptionJson> text = new ArrayList<>();
        for (EditText editText : optionText) {
            OptionJson json = new OptionJson();
            json.text =editText.getText().toString();
            text.add(json);
        }
        return text;
    }

    public List<OptionJson> getOptionTextWithTrim(){
        List<OptionJson> strings=new ArrayList<>();
        for (EditText editText : optionText) {
            OptionJson json = new OptionJson();
            String text = editText.getText().toString();
            // Empty fields are skipped before trimming, so a field of only spaces still yields an
            // entry with empty text; " Red\r\nBlue " becomes "RedBlue".
            if (!TextUtils.isEmpty(text)) {
                json.text = text.trim().replace("\n", "").replace("\r", "");
                strings.add(json);
            }
        }
        return strings;
    }

    public interface OnTwoOptionsFinish {
        void onTwoOptionsFinished(boolean flag);
    }

    public interface OnFocusChanged {
        void onFocus(View view, boolean hasFocus);
    }
}
