/*
 * Builds its two text views in code and switches between two states. One is an empty message with
 * the retry hidden; the other is the network error message with the retry shown. A retry tap goes
 * through mErrorClickListener, which only showError sets and showEmpty clears, so a tap never
 * reaches a listener left over from an earlier error state. init ends in the default empty state.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

/**
 * Placeholder shown in place of a list: a message for an empty result, or the network error
 * message with a retry text under it. Callers set its visibility themselves.
 */
public class EmptyView extends LinearLayout {

    public interface OnErrorClickListener {
        void onErrorClick();
    }

    private TextView tv_message;
    private TextView tv_retry;
    /**
     * Null in the empty state, and also after showError(null); in both cases a retry tap does
     * nothing.
     */
    private OnErrorClickListener mErrorClickListener;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = UIUtils.dpToPx(24);
        setPadding(padding, padding, padding, padding);

        tv_message = new TextView(context);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_message.setTextColor(getResources().getColor(R.color.CT_3));
        addView(tv_message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_retry = new TextView(context);
        tv_retry.setGravity(Gravity.CENTER);
        tv_retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_retry.setTextColor(getResources().getColor(R.color.CM));
        tv_retry.setText(R.string.empty_view_retry);
        // This padding is on the clickable text itself, so it widens the tap area around the retry
        // label. The 8dp top margin below separates the retry from the message.
        int retryPadding = UIUtils.dpToPx(10);
        tv_retry.setPadding(retryPadding, retryPadding, retryPadding, retryPadding);
        LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = UIUtils.dpToPx(8);
        addView(tv_retry, retryParams);
        tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is attached once and stays through every state change, so the
                // listener field can be null when a tap arrives.
                if (mErrorClickListener != null) {
                    mErrorClickListener.onErrorClick();
                }
            }
        });

        // Without this call the message would be blank and the retry visible until a caller picked
        // a state.
        showEmpty();
    }

    /**
     * Shows the default empty message without a retry.
     */
    public void showEmpty() {
        showEmpty(getResources().getString(R.string.empty_view_no_content));
    }

    public void showEmpty(String message) {
        mErrorClickListener = null;
        tv_message.setText(message);
        tv_retry.setVisibility(GONE);
    }

    /**
     * Shows the network error message; tapping the retry text calls the listener.
     */
    public void showError(OnErrorClickListener listener) {
        mErrorClickListener = listener;
        tv_message.setText(R.string.net_error);
        tv_retry.setVisibility(VISIBLE);
    }
}
