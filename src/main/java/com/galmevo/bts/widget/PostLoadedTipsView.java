/*
 * Inflates a small tip layout into this LinearLayout and keeps references to its text label and
 * background container. The two setters then change the label text or the background drawable
 * without exposing the inner views.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;

public class PostLoadedTipsView extends LinearLayout{
    private TextView mContentLabel;
    private LinearLayout tipBg;
    public PostLoadedTipsView(Context context) {
        super(context);
        init(context);
    }

    public PostLoadedTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostLoadedTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as the parent adds the layout's views as children, so the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_postloaded_tips, this);
        mContentLabel = (TextView) findViewById(R.id.content_label);
        tipBg = (LinearLayout) findViewById(R.id.tip_layout);
    }

    /**
     * Assumes init found content_label; otherwise this call would hit a null label.
     */
    public void setText(CharSequence content) {
        mContentLabel.setText(content);
    }

    /**
     * Skipped when the tip_layout id was not found, so a layout without it does nothing here
     * instead of failing.
     */
    public void setTipBackground(@DrawableRes int bg){
        if (tipBg != null) {
            tipBg.setBackgroundResource(bg);
        }
    }
}
