package com.galmevo.bts.widget.post;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import com.galmevo.bts.utils.BHPatterns;

import java.util.regex.Matcher;

/**
 * Post body text. setPostText turns every web address in the text into a tappable URLSpan; a tap
 * elsewhere on the text goes to the view's own click listener.
 */
public class PostContentTextView extends AppCompatTextView {

    public PostContentTextView(Context context) {
        super(context);
    }

    public PostContentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostContentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPostText(String text) {
        // This movement method is needed for the URL spans to get taps.
        setMovementMethod(LinkMovementClickMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a selection background.
        setHighlightColor(Color.TRANSPARENT);
        SpannableString spannableString = new SpannableString(text);
        Matcher m = BHPatterns.WEB_URL.matcher(text);
        while (m.find()) {
            URLSpan urlSpan = new URLSpan(text.substring(m.start(), m.end()), getContext());
            spannableString.setSpan(urlSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }
}
