package com.galmevo.bts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UIUtils {

    private static Context sContext;

    /**
     * Must run once before the size helpers; keeps the application context.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return sContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel, e.g. 8dp at density 2.75 gives 22.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Height of the navigation bar the activity's display shows: the real display height less the
     * height apps may use, so 0 when there is no on-screen bar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        display.getMetrics(usable);
        display.getRealMetrics(real);
        int height = real.heightPixels - usable.heightPixels;
        return height > 0 ? height : 0;
    }

    /**
     * baseColor's RGB with alpha (0..1) as its alpha channel, e.g. (0.5f, Color.BLACK) gives
     * 0x7F000000.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Status bar height from the system dimen "status_bar_height"; 0 when the system has none.
     */
    public static int getStatusHeightByDimen(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Fits text into maxLines lines of availableWidth px. first is false (second = text) when it
     * already fits; otherwise first is true and second is the text cut inside the last allowed
     * line, with ellipsis appended so that line still fits.
     */
    public static Pair<Boolean, String> truncateText(String text, TextPaint paint, int availableWidth, int maxLines, String ellipsis) {
        if (text == null || maxLines <= 0 || availableWidth <= 0) {
            return new Pair<>(false, text);
        }
        StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= maxLines) {
            return new Pair<>(false, text);
        }
        int start = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        String lastLine = text.substring(start, end);
        int newLine = lastLine.indexOf('\n');
        if (newLine >= 0) {
            lastLine = lastLine.substring(0, newLine);
        }
        float width = availableWidth - paint.measureText(ellipsis);
        int count = width > 0 ? paint.breakText(lastLine, true, width, null) : 0;
        String truncated = text.substring(0, start + count);
        return new Pair<>(true, truncated + ellipsis);
    }

    /**
     * The activity behind context (unwrapping ContextWrappers), then its outermost parent for an
     * embedded activity; null when context belongs to no activity.
     */
    public static Activity getRootActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }
}
