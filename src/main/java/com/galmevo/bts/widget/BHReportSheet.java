/*
 * Builds a bottom sheet of report reasons that attaches itself full-screen over the activity's
 * content view and removes itself when dismissed. Each show method first looks for a sheet by its
 * id in the content view, and only when none is found does it add itself and play the fade-in and
 * slide-up animations. It then inflates one option row per reason string, taken from a JSON array
 * in the app config, from a caller list, or from both. Tapping a row, touching outside the dialog,
 * or a back press routed through the static onBackPressed plays the exit animations and then
 * detaches the view; a row tap afterwards hands that row's text to the listener. The isDismissing
 * and animationPerforming flags are shared across these paths to ignore repeated dismissals while
 * an exit is running.
 */
package com.galmevo.bts.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompat;

public class BHReportSheet extends FrameLayout implements View.OnClickListener {

    public interface OnSheetItemClickListener {
        void onSheetItemClicked(String item);
    }

    private View mDimView;

    private View mSheetDialog;

    private Animation mBottomInAnimation;

    private Animation mBottomOutAnimation;

    private Animation mAlphaInAnimation;

    private Animation mAlphaOutAnimation;

    private LinearLayout option_container;

    private Activity mActivity;

    private OnSheetItemClickListener mClickListener;

    /**
     * Set true when the slide-out animation starts and false when it ends, so only the exit
     * animation sets it; onTouchEvent and onBackPressed ignore input while it is true.
     */
    private boolean animationPerforming = false;

    public BHReportSheet(Activity activity, OnSheetItemClickListener l) {
        super(activity);
        mActivity = activity;
        mClickListener = l;
        LayoutInflater.from(mActivity).inflate(R.layout.dialog_report_bottom, this);

        mDimView = findViewById(R.id.dim_view);
        mSheetDialog = findViewById(R.id.layout_sheet_dialog);
        option_container = (LinearLayout) findViewById(R.id.option_container);

        // getSheetView finds an attached sheet by this id, so the id decides whether a show call
        // adds this view or treats a sheet as already showing.
        setId(R.id.bottom_report_sheet);

        mBottomInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in);
        mBottomOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_out);
        mAlphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        mAlphaOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
    }

    /**
     * Reasons come from report_post_reasons, parsed as a JSON array of strings, so "[\"A\",\"B\"]"
     * gives rows A then B; an empty or null config string leaves the list empty and the sheet
     * opens with no rows.
     */
    public void showPost() {
        BHReportSheet wrapper = getSheetView(mActivity);
        if (wrapper == null) {
            addThisToRootView();
            //show dim and sheet with animation
            mDimView.startAnimation(mAlphaInAnimation);
            mSheetDialog.startAnimation(mBottomInAnimation);
        }
        List<String> temps = new ArrayList<>();
        String jsonString = AppInstances.configJson.report_post_reasons;
        if (!TextUtils.isEmpty(jsonString)) {
            temps = JSON.parseArray(jsonString, String.class);
        }

        addItems(temps);
    }

    public void showPost(PostJson json) {
        BHReportSheet wrapper = getSheetView(mActivity);
        if (wrapper == null) {
            addThisToRootView();
            //show dim and sheet with animation
            mDimView.startAnimation(mAlphaInAnimation);
            mSheetDialog.startAnimation(mBottomInAnimation);
        }
        List<String> temps = new ArrayList<>();
        String jsonString = AppInstances.configJson.report_post_reasons;
        if (!TextUtils.isEmpty(jsonString)) {
            temps = JSON.parseArray(jsonString, String.class);
        }
        //is_org 时最后添加未获得原创作者授权的选项
        if (json.is_org){
            temps.add(mActivity.getResources().getString(R.string.no_ori));
        }
        addItems(temps);
    }

    public void showUser() {
        BHReportSheet wrapper = getSheetView(mActivity);
        if (wrapper == null) {
            addThisToRootView();
            //show dim and sheet with animation
            mDimView.startAnimation(mAlphaInAnimation);
            mSheetDialog.startAnimation(mBottomInAnimation);
        }
        List<String> temps = new ArrayList<>();
        String jsonString = AppInstances.configJson.report_user_reasons;
        if (!TextUtils.isEmpty(jsonString)) {
            temps = JSON.parseArray(jsonString, String.class);
        }

        addItems(temps);
    }

    public void showComment() {
        BHReportSheet wrapper = getSheetView(mActivity);
        if (wrapper == null) {
            addThisToRootView();
            //show dim and sheet with animation
            mDimView.startAnimation(mAlphaInAnimation);
            mSheetDialog.startAnimation(mBottomInAnimation);
        }
        List<String> temps = new ArrayList<>();
        String jsonString = AppInstances.configJson.report_comment_reasons;
        if (!TextUtils.isEmpty(jsonString)) {
            temps = JSON.parseArray(jsonString, String.class);
        }

        addItems(temps);
    }

    /**
     * Unlike the other show methods, this returns before attaching anything when the list is null
     * or empty.
     */
    public void showPlaceTop(List<String> list) {
        if (list == null || list.isEmpty()) return;
        BHReportSheet wrapper = getSheetView(mActivity);
        if (wrapper == null) {
            addThisToRootView();
            //show dim and sheet with animation
            mDimView.startAnimation(mAlphaInAnimation);
            mSheetDialog.startAnimation(mBottomInAnimation);
        }
        addItems(list);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true whenever a visible sheet is found, even when a dismissal is already under way;
     * that back press is swallowed without starting a second exit. Returns false when there is no
     * sheet or it is not visible, so the caller can handle back normally.
     */
    public static boolean onBackPressed(Activity activity) {
        boolean consume = true;
        BHReportSheet wrapper = BHReportSheet.getSheetView(activity);
        if (wrapper != null && wrapper.isShowing()) {
            if (!wrapper.isDismissing && !wrapper.animationPerforming) {
                wrapper.dismiss(true, null);
            }
        } else {
            consume = false;
        }
        return consume;
    }

    /**
     * Set by onClick and cleared when that exit animation ends; it blocks further row taps and
     * back-press dismissals in the meantime.
     */
    private boolean isDismissing;

    /**
     * With animation, a new listener replaces any earlier one on mBottomOutAnimation, so only the
     * latest caller is notified. The dim fade-out runs alongside, but only the slide-out's end
     * removes the view. Without animation the view is removed at once.
     */
    private void dismiss(boolean withAnimation, final Animation.AnimationListener listener) {
        if (withAnimation) {
            mBottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationPerforming = true;
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationPerforming = false;
                    // The view is removed before the caller's listener runs, so an item callback
                    // always fires after the sheet is detached.
                    BHReportSheet.this.performDismiss();
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            mDimView.startAnimation(mAlphaOutAnimation);
            mSheetDialog.startAnimation(mBottomOutAnimation);
        } else {
            performDismiss();
        }
    }

    private void performDismiss() {
        // Uses the same root activity as addThisToRootView, so the view is removed from the parent
        // it was added to.
        ViewGroup root = getRootView(UIUtils.getRootActivity(mActivity));
        root.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dismiss the sheet when a touch lands outside the sheet dialog area
        boolean consume = true;
        // The sheet fills the content area and returns true, so touches never reach the views
        // beneath it. A down event during the exit animation returns false and is not consumed; a
        // down inside the dialog's visible rect does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (animationPerforming) {
                consume = false;
            } else {
                Rect dialogRect = new Rect();
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                mSheetDialog.getGlobalVisibleRect(dialogRect);
                if (!dialogRect.contains(touchX, touchY)) {
                    dismiss(true, null);
                }
            }
        }
        return consume;
    }


    /**
     * Rows are appended and option_container is never cleared, so calling a show method again on
     * the same instance adds rows after the existing ones. Each row's tag is its text, which
     * onClick reads back.
     */
    public void addItems(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The row is inflated with no parent, so full-width, wrap-height params are
                // supplied when adding it.
                LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_option_view, null);

                LinearLayout.LayoutParams param =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                tvName.setText(list.get(i));
                view.setTag(list.get(i));
                view.setOnClickListener(this);

                option_container.addView(view, param);
            }
        }
    }

    /**
     * Like addItems, but also colors a row with CM when the map's value for that row's text equals
     * value. For example, with map {"A":"1"} and value "1", row A is highlighted. TextUtils.equals
     * treats two nulls as equal, so with a null value any row missing from the map is highlighted.
     */
    public void addItems(List<String> list, Map<String, String> map, String value) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_option_view, null);

                LinearLayout.LayoutParams param =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                tvName.setText(list.get(i));
                view.setTag(list.get(i));
                view.setOnClickListener(this);

                option_container.addView(view, param);

                if (TextUtils.equals(map.get(list.get(i)), value)) {
                    tvName.setTextColor(mActivity.getResources().getColor(R.color.CM));
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The first tap wins; later taps are ignored until its exit animation ends and clears the
        // flag.
        if (!isDismissing) {
            isDismissing = true;

            // The text is captured now because the listener runs only after the view has been
            // removed.
            final String item = (String) view.getTag();
            dismiss(true, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isDismissing = false;
                    if (mClickListener != null) {
                        mClickListener.onSheetItemClicked(item);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Returns null when the activity has no content view; otherwise returns whatever view carries
     * the sheet id, cast to this type.
     */
    private static BHReportSheet getSheetView(Activity activity) {
        View wrapper = getRootView(activity);
        if (wrapper == null) return null;
        return (BHReportSheet) wrapper.findViewById(R.id.bottom_report_sheet);
    }

    private void addThisToRootView() {
        Activity activity = UIUtils.getRootActivity(mActivity);
        ViewGroup rootView = getRootView(activity);
        // add wrapper to rootView
        FrameLayout.LayoutParams wrapParam =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // When navigation is translucent, bottom padding equal to the virtual bar height keeps the
        // sheet above the navigation bar.
        boolean hasKitkat = SkinCompat.isTranslucentNavigation(activity.getWindow());
        setPadding(0, 0, 0, hasKitkat ? SkinCompat.getVirtualBarHeigh(activity) : 0);
        setLayoutParams(wrapParam);
        rootView.addView(this);
    }

    private static ViewGroup getRootView(Activity activity) {
        // android.R.id.content is the frame that holds the activity's own layout, so the sheet
        // overlays the whole layout.
        return (ViewGroup)activity.findViewById(android.R.id.content);
    }
}
