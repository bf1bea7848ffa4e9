/*
 * Renders a reply line as plain text, as "member1:text", or as "member1  @  member2:text",
 * shortens it to fit, and makes the names clickable. setNewText builds the string, trims it with
 * UIUtils.truncateText against screen width minus 96dp and the view's max lines, then attaches
 * name spans. Those spans report 1 or 2 to the one shared OnMemberClickListener, a plain click on
 * the view reports 0, and a long click calls onLongClick. The listener is read at click time, so
 * it can be set before or after setNewText.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class CommentReplyTextView extends AppCompatTextView {
    /**
     * Five characters between the two names; this length fixes where the second name's span
     * starts.
     */
    private static final String sReplyNamePrefix = "  @  ";
    /**
     * An ASCII colon of one character, which is why the name span ends add 1.
     */
    private static final String sReplyNameSuffix = ":";

    private OnMemberClickListener onMemberClickListener;

    public CommentReplyTextView(Context context) {
        super(context);
        init();
    }

    public CommentReplyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentReplyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; the click handlers check the listener on each event, so a
     * missing listener just makes clicks do nothing.
     */
    public void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onClick(0);
                }
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onLongClick();
                }
                // Returns true even with no listener, so the long press is always consumed.
                return true;
            }
        });

    }

    public void setOnMemberClickListener(OnMemberClickListener clickListener) {
        onMemberClickListener = clickListener;

    }

    public void setNewText(String text, String member1, String member2) {

        setMovementMethod(LinkMovementMethod.getInstance());//设置该行可以响应点击
        setHighlightColor(0);                               // 设置点击后的颜色为透明，否则会一直出现高亮

        // With no first name the text is shown unstyled and member2 is ignored.
        if (TextUtils.isEmpty(member1)) {
            setText(text);
        } else if (TextUtils.isEmpty(member2)) {
            String workText = member1 + sReplyNameSuffix + text;
            // The width budget comes from the screen, not from the view's measured width, so it
            // does not depend on layout having run.
            int availableWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(96f);
            Pair<Boolean, String> truncatedText = UIUtils.truncateText(workText, getPaint(), availableWidth, TextViewCompat.getMaxLines(this), "...");
            // The shortened string replaces workText only when the returned flag is true.
            if (truncatedText.first == true) {
                workText = truncatedText.second;
            }

            SpannableString expandSString = new SpannableString(workText);
            Member1NameSpan member1NameSpan = new Member1NameSpan();
            // The span covers the name plus the colon: for "Ann" it is [0,4) over "Ann:". The
            // clamp keeps the end within a truncated string so setSpan gets a valid range.
            int member1NameIndex = member1.length() + 1;
            if (workText.length() < member1NameIndex) {
                member1NameIndex = workText.length();
            }
            expandSString.setSpan(member1NameSpan, 0, member1NameIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(expandSString);
        } else {
            String workText = member1 + sReplyNamePrefix + member2 + sReplyNameSuffix + text;
            int availableWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(96f);
            Pair<Boolean, String> truncatedText = UIUtils.truncateText(workText, getPaint(), availableWidth, TextViewCompat.getMaxLines(this), "...");
            if (truncatedText.first == true) {
                workText = truncatedText.second;
            }

            SpannableString expandSString = new SpannableString(workText);
            Member1NameSpan member1NameSpan = new Member1NameSpan();
            // In this layout no colon follows member1, so the extra character is the first space
            // of the prefix: "Ann" gives [0,4) over "Ann ".
            int member1NameIndex = member1.length() + 1;
            if (workText.length() < member1NameIndex) {
                member1NameIndex = workText.length();
            }
            expandSString.setSpan(member1NameSpan, 0, member1NameIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            Member2NameSpan member2NameSpan = new Member2NameSpan();
            // Example: "Ann" and "Bo" give "Ann  @  Bo:..."; Bo starts at 3+5=8 and the span ends
            // at 3+5+2+1=11, covering "Bo:".
            int member2StartIndex = member1.length() + sReplyNamePrefix.length();
            int member2NameIndex = member1.length() + sReplyNamePrefix.length() + member2.length() + 1;
            // If truncation cut the text before the second name starts, it gets no span; otherwise
            // its end is clamped to the text length.
            if (workText.length() > member2StartIndex) {
                if (workText.length() < member2NameIndex) {
                    member2NameIndex = workText.length();
                }
                expandSString.setSpan(member2NameSpan, member2StartIndex, member2NameIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            setText(expandSString);
        }
    }


    private class Member1NameSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (onMemberClickListener != null) {
                onMemberClickListener.onClick(1);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color resource is resolved each time the span is drawn.
            int currentTextColor = getResources().getColor(R.color.CC_1);
            ds.setUnderlineText(false);    //去掉下划线
            ds.setColor(currentTextColor); // 变色
        }
    }

    private class Member2NameSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (onMemberClickListener != null) {
                onMemberClickListener.onClick(2);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int currentTextColor = getResources().getColor(R.color.CC_1);
            ds.setUnderlineText(false);    //去掉下划线
            ds.setColor(currentTextColor); // 变色
        }
    }

    /**
     * member is 0 for the view body, 1 for the first name and 2 for the second, as sent by init
     * and the two spans.
     */
    public interface OnMemberClickListener {
        public void onClick(int member);

        public void onLongClick();
    }
}
