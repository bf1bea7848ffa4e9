/*
 * Full-screen loading overlay added to the content view of an activity's root activity and found
 * again through the id view_progress_hub. The static show calls reuse an overlay that is already
 * present, so only one exists per root activity. dismiss removes the overlay, and updateMessage
 * changes its text. Each static method resolves the root activity first, so calls made from a
 * child activity act on the same overlay.
 */
package com.galmevo.bts.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class SDProgressHUD extends FrameLayout {
    private TextView textMessage;

    /**
     * Inflates the overlay layout into this frame. With transparency set, the background of
     * viewProgressHub is cleared so that only the spinner and message show.
     */
    private SDProgressHUD(Context context, boolean transparency) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_sd_progress_hud, this, true);
        textMessage = (TextView) findViewById(R.id.textProgress);
        findViewById(R.id.progressBar).setVisibility(VISIBLE);
        if (transparency) {
            findViewById(R.id.viewProgressHub).setBackgroundResource(0);
        }
    }

    public static SDProgressHUD showProgressHUB(Activity context) {
        return showProgressHUB(context, null, false);
    }

    public static SDProgressHUD showProgressHUB(Activity context, String message) {
        return showProgressHUB(context, message, false);
    }

    public static SDProgressHUD showProgressHUB(Activity context, boolean transparency) {
        return showProgressHUB(context, null, transparency);
    }

    /**
     * When an overlay already exists, only its message changes; the transparency argument is
     * applied only when a new overlay is created.
     */
    private static SDProgressHUD showProgressHUB(Activity context, String message, boolean transparency) {
        SDProgressHUD hub;
        Activity rootActivity = UIUtils.getRootActivity(context);
        View hubView = getActivityHubView(rootActivity);
        if (hubView != null) {
            hub = (SDProgressHUD) hubView;
            hub.updateMessage(message);
        } else {
            hub = new SDProgressHUD(rootActivity, transparency);
            hub.updateMessage(message);
            ViewGroup containtView = getActivityRootView(rootActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // The id is set before the view is added so that getActivityHubView, isShowing and
            // dismiss can find this overlay later.
            hub.setId(R.id.view_progress_hub);
            containtView.addView(hub);
            hub.show();
        }
        return hub;
    }

    private static View getActivityHubView(Activity activity) {
        // Looks up the overlay by id under android.R.id.content and returns null when none is
        // attached.
        return getActivityRootView(activity).findViewById(R.id.view_progress_hub);
    }

    private static ViewGroup getActivityRootView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public static boolean isShowing(Activity activity) {
        return getActivityHubView(activity) != null;
    }

    public static void dismiss(Activity context) {
        // A null or finishing activity returns early, leaving any overlay in place.
        if (context == null || context.isFinishing()) {
            return;
        }
        Activity rootActivity = UIUtils.getRootActivity(context);
        View hubView = getActivityHubView(rootActivity);
        if (hubView != null) {
            ((SDProgressHUD) hubView).dismiss();
            // Removing the view from the content view is what hides the overlay; it also makes
            // isShowing return false again.
            getActivityRootView(rootActivity).removeView(hubView);
        }
    }

    /**
     * Does nothing when no overlay is attached, so it never creates one.
     */
    public static void updateMessage(Activity context, String message) {
        Activity rootActivity = UIUtils.getRootActivity(context);
        View hubView = getActivityHubView(rootActivity);
        if (hubView != null) {
            ((SDProgressHUD) hubView).updateMessage(message);
        }
    }

    private void updateMessage(String message) {
        // A null or empty message hides the text view entirely instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            textMessage.setVisibility(GONE);
        } else {
            textMessage.setVisibility(VISIBLE);
            textMessage.setText(message);
        }
    }

    private void show() {
    }

    private void dismiss() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops taps from reaching the views beneath while the overlay is
        // shown.
        return true;
    }
}
