package com.galmevo.bts.widget.post;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement that fires a ClickableSpan only on a short tap that starts and ends on the same
 * span, and then the TextView's own click listener is not called. Touches off every span go to the
 * TextView's click and long-click listeners as usual; a long press on a span does not also open
 * the link.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    private long mDownTime;
    private ClickableSpan mDownSpan;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            // Moves and cancels only matter for a span touched down on.
            if (action == MotionEvent.ACTION_CANCEL) {
                mDownSpan = null;
            }
            return mDownSpan != null;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            mDownSpan = span;
            mDownTime = System.currentTimeMillis();
            return span != null;
        }
        boolean handled = false;
        if (span != null && span == mDownSpan
                && System.currentTimeMillis() - mDownTime < ViewConfiguration.getLongPressTimeout()) {
            // The view has already queued its own click for this touch; a tap on a span is the
            // span's alone.
            widget.cancelPendingInputEvents();
            span.onClick(widget);
            handled = true;
        }
        mDownSpan = null;
        return handled;
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch right of the line's end is not on its last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
