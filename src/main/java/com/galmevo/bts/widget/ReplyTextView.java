/*
 * Shows a reply as one text with clickable web links and, when a member name is given, a clickable
 * name prefix ahead of it. The constructors call init, which installs the custom movement method
 * used for span clicks and routes whole-view clicks and long clicks to the OnMemberClickListener.
 * setNewText builds a SpannableString, adds the spans, and hands it to setText. A tap on the name
 * span reports onClick(true), a tap elsewhere in the view reports onClick(false), and the listener
 * is read at event time, so it may be set before or after the text.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.BHPatterns;
import com.galmevo.bts.widget.post.LinkMovementClickMethod;
import com.galmevo.bts.widget.post.URLSpan;

import java.util.regex.Matcher;

public class ReplyTextView extends AppCompatTextView {

    private OnMemberClickListener onMemberClickListener;
    /**
     * Full-width colon placed between the name and the reply text; its length of 1 is added to the
     * name length so the name span also covers it.
     */
    private static final String sReplyNameSuffix = "：";

    public ReplyTextView(Context context) {
        super(context);
        init();
    }

    public ReplyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setMovementMethod(LinkMovementClickMethod.getInstance());
        // A transparent highlight keeps a pressed span from drawing a coloured background behind
        // it.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onClick(false);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onLongClick();
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // once it has fired.
                return true;
            }
        });
    }

    public void setOnMemberClickListener(OnMemberClickListener clickListener) {
        this.onMemberClickListener = clickListener;
    }

    /**
     * An empty or null member gives link spans only; otherwise the text is rebuilt as member,
     * colon, then text before any span is placed.
     */
    public void setNewText(String text, String member) {
        if (TextUtils.isEmpty(member)) {
            SpannableString expandSString = new SpannableString(text);

            // Each WEB_URL match gets its own URLSpan built from the matched substring, with
            // offsets taken straight from the matcher.
            Matcher m = BHPatterns.WEB_URL.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                URLSpan urlSpan = new URLSpan(text.substring(start, end), getContext());
                expandSString.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            setText(expandSString);
        } else {
            // The text parameter is reassigned here so the link matching below runs on the
            // combined string and its offsets line up with the SpannableString.
            text = member + sReplyNameSuffix + text;
            SpannableString expandSString = new SpannableString(text);

            ReplyNameSpan replyNameSpan = new ReplyNameSpan();
            // Example: member "Ann" and text "hi" give "Ann：hi", and the end index is 3 + 1 = 4,
            // so the span covers "Ann：".
            int replyNameEndIndex = member.length() + sReplyNameSuffix.length();
            expandSString.setSpan(replyNameSpan, 0, replyNameEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            Matcher m = BHPatterns.WEB_URL.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                URLSpan urlSpan = new URLSpan(text.substring(start, end), getContext());
                expandSString.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            setText(expandSString);
        }
    }

    /**
     * isFromReplyName is true only when the tap landed on the name span.
     */
    public interface OnMemberClickListener {
        void onClick(boolean isFromReplyName);
        void onLongClick();
    }

    /**
     * Draws the name prefix in colour CC_1 with no underline and reports taps as coming from the
     * name.
     */
    private class ReplyNameSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (onMemberClickListener != null) {
                onMemberClickListener.onClick(true);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is looked up from resources on every draw instead of being stored.
            int currentTextColor = getResources().getColor(R.color.CC_1);
            ds.setUnderlineText(false);
            ds.setColor(currentTextColor);
        }
    }

}
