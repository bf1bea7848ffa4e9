/*
 * Shows a message as a name followed by its content, with the name as a tappable coloured span.
 * Taps on the name and on the rest of the view reach one listener, told apart by a boolean. Long
 * presses reach the same listener.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.LinkMovementClickMethod;

public class MsgTextView extends AppCompatTextView {

    private OnMemberClickListener onMemberClickListener;

    public MsgTextView(Context context) {
        super(context);
        init();
    }

    public MsgTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installs the movement method and listeners once per instance; the listener field may be set
     * later, since each callback reads it when fired.
     */
    public void init() {
        setMovementMethod(LinkMovementClickMethod.getInstance());
        // A transparent highlight keeps the name span from showing a coloured background while
        // pressed.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onClick(false);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onLongClick();
                }
                // Returns true even with no listener set, so a long press is always consumed and
                // never also counts as a click.
                return true;
            }
        });
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        onMemberClickListener = listener;
    }

    /**
     * name must not be null: concatenation would give the text "null" but name.length() would
     * throw. Example: name "abc: " and content "hi" put the span over characters 0 to 5.
     */
    public void setMsgText(String name, String content) {
        String workText = name + content;
        SpannableString expandSString = new SpannableString(workText);

        ReplyNameSpan replyNameSpan = new ReplyNameSpan();
        // INCLUSIVE_EXCLUSIVE means text inserted at the name's start would join the span, while
        // text inserted right after it would not.
        expandSString.setSpan(replyNameSpan, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        setText(expandSString);
    }

    /**
     * Inner class so it can read the outer listener and resources; a tap on it reports
     * onClick(true).
     */
    private class ReplyNameSpan extends ClickableSpan {

        @Override
        public void onClick(View textView) {
            if (onMemberClickListener != null) {
                onMemberClickListener.onClick(true);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            int color = getResources().getColor(R.color.CC_1);
            // Drops the underline and applies CC_1 after the superclass styling, so link text
            // looks like coloured plain text.
            textPaint.setUnderlineText(false);
            textPaint.setColor(color);
        }
    }

    /**
     * onClick gets true for a tap on the name span and false for a tap elsewhere on the view.
     */
    public interface OnMemberClickListener {
        void onClick(boolean isPicker);

        void onLongClick();
    }
}
