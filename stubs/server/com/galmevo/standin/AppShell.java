/*
 * Plays the Android system for the app under Robolectric, driven by commands read from stdin, but
 * less fully than a phone. It keeps one activity stack for the whole app and never runs another
 * app's activity. It draws the screen only during `wait`.
 */
package com.galmevo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The program's start (not a test): plays the phone for the app under Robolectric. Starts the API stand-in
 * server, boots the app from its manifest's MAIN/LAUNCHER activity, keeps the activity stack, and reads
 * commands from stdin (see README): screen, tap, longtap, type, back, scroll, pull, wait, open, pick, js, quit.
 * It does the host's part only: Android/Robolectric host APIs and views, never the app's own classes.
 */
public class AppShell {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Session.class);
        r.getFailures().forEach(f -> System.out.println("shell failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The media-picker stand-in's activities: intents to them wait for `pick`, as intents leaving the app do. */
    static final String[] PICKERS = {"com.zhihu.matisse."};

    /** Hook: the result extras the Matisse stand-in reads the picked files from (its obtainResult/obtainPathResult). */
    static void pickerExtras(Intent data, ArrayList<Uri> uris, ArrayList<String> paths) {
        data.putParcelableArrayListExtra("extra_result_selection", uris);
        data.putStringArrayListExtra("extra_result_selection_path", paths);
    }

    /** One activity on the stack, or an intent waiting outside the app (ctl == null). */
    static class Entry {
        ActivityController<? extends Activity> ctl;
        final Activity caller;
        final Intent request;
        final int requestCode;
        Entry(Activity caller, Intent request, int requestCode) {
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }
        Activity act() { return ctl.get(); }
    }

    interface Job { void run() throws Exception; }

    /** Runs a job; an exception (the app's, or a bad command's) is printed and the shell goes on. */
    static void guard(Job j) {
        try {
            j.run();
        } catch (Throwable t) {
            Session.error(t);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        final Application app = RuntimeEnvironment.getApplication();
        final PackageManager pm = app.getPackageManager();
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        final List<Entry> stack = new ArrayList<>();
        final List<Entry> pending = new ArrayList<>();
        final List<String> pageOut = new ArrayList<>();
        WebView watched;
        String lastUrl, lastJs;
        int callbacks;
        Object server;

        @Test
        public void run() throws Exception {
            server("start");
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo ri = pm.resolveActivity(main, 0);
            if (ri == null) {
                out("error: no MAIN/LAUNCHER activity in the manifest");
            } else {
                guard(() -> launch(main, new ComponentName(app.getPackageName(), ri.activityInfo.name), null, -1));
                settle();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            boolean echo = System.console() == null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("//")) continue;
                if (echo) out("> " + line);
                if (line.equals("quit")) break;
                String l = line;
                guard(() -> command(l));
                settle();
                pageSaid();
            }
            server("stop");
        }

        void command(String line) throws Exception {
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1].trim() : "";
            switch (w[0]) {
                case "screen": screen(); break;
                case "tap": if (!answerPermission(arg)) press(target(arg), false); break;
                case "longtap": press(target(arg), true); break;
                case "type": type(arg); break;
                case "back": back(); break;
                case "scroll": scroll(byId(arg)); break;
                case "pull": pull(byId(arg)); break;
                case "wait": waitFor(arg.isEmpty() ? 0 : Long.parseLong(arg)); break;
                case "open": open(arg); break;
                case "push": push(arg); break;
                case "pick": pick(arg.isEmpty() ? new String[0] : arg.split("\\s+")); break;
                case "js": js(arg); break;
                default: out("error: unknown command " + w[0]);
            }
        }

        // ---- the activity stack --------------------------------------------------------------------

        Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

        /** Starts, for the intents the app started, what the phone would; finishes what the app finished. */
        boolean processStack() {
            boolean changed = HostServices.run();
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i); // newest comes first
            Map<Intent, Integer> codes = new IdentityHashMap<>();
            for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                codes.put(r.intent, r.requestCode);
            }
            for (Intent i : started) {
                // the system's permission dialog: `screen` shows it and `tap "Allow"` / `tap "Deny"` answers it
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) continue;
                Activity caller = top() == null ? null : top().act();
                int code = codes.getOrDefault(i, -1);
                ComponentName cn = resolve(i);
                // Unlike a phone, no other app's activity ever runs here. An intent that resolves
                // outside the app's package, or to a picker class, is parked in pending and
                // printed, and it waits there until `pick` answers it.
                if (cn == null || isPicker(cn)) {
                    pending.add(new Entry(caller, i, code));
                    out("outside: " + i + (i.getExtras() == null ? "" : " " + i.getExtras()));
                } else {
                    guard(() -> launch(i, cn, caller, code));
                }
                changed = true;
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                Entry e = stack.get(k);
                Activity a = e.act();
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                boolean wasTop = k == stack.size() - 1;
                stack.remove(k);
                changed = true;
                if (a.isDestroyed()) continue;
                if (wasTop) e.ctl.pause();
                Entry below = wasTop ? top() : null;
                if (below != null) below.ctl.restart();
                if (e.requestCode >= 0 && e.caller != null && !e.caller.isDestroyed()) {
                    guard(() -> shadowOf(e.caller).receiveResult(e.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()));
                }
                if (below != null) below.ctl.resume();
                if (wasTop) e.ctl.stop();
                e.ctl.destroy();
                out("finished: " + a.getClass().getSimpleName());
            }
            if (changed && stack.isEmpty()) out("(no activity left: the app is closed)");
            return changed;
        }

        /** The app's own activity an intent starts, or null when the intent leaves the app. */
        ComponentName resolve(Intent i) {
            ComponentName cn = i.getComponent();
            if (cn != null) return cn.getPackageName().equals(app.getPackageName()) ? cn : null;
            ResolveInfo ri = pm.resolveActivity(i, 0);
            if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) return null;
            return new ComponentName(app.getPackageName(), ri.activityInfo.name);
        }

        boolean isPicker(ComponentName cn) {
            for (String p : PICKERS) if (cn.getClassName().startsWith(p)) return true;
            return false;
        }

        /** Brings up the activity cn for i on top of the stack, with the manifest's launch mode and the intent's flags. */
        void launch(Intent i, ComponentName cn, Activity caller, int code) throws Exception {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            int mode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                mode = pm.getActivityInfo(cn, 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                out("(not in the manifest: " + cn.getClassName() + ")");
            }
            // The intent's FLAG_ACTIVITY_NEW_TASK and the manifest's task affinities are never
            // read. Every activity joins the one stack, where Android may start or reuse a
            // separate task.
            int flags = i.getFlags();
            boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            // singleInstance is treated here like singleTask, as a clear-top inside the same
            // stack. On Android a singleInstance activity is the only one in its own task.
            boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            Entry old = null;
            for (Entry e : stack) if (e.act().getClass() == cls) old = e;
            if (old != null && !clearTask && (clearTop || (singleTop && old == top()))) {
                for (boolean resumed = true; top() != old; resumed = false) close(stack.remove(stack.size() - 1), resumed);
                if (singleTop || mode != ActivityInfo.LAUNCH_MULTIPLE) { // the instance gets the intent
                    if (old.act().isResumed()) old.ctl.pause().newIntent(i).resume();
                    else old.ctl.newIntent(i).restart().resume();
                    out("new intent: " + cls.getSimpleName());
                    return;
                }
                close(stack.remove(stack.size() - 1), old.act().isResumed());
            }
            Entry below = top();
            if (below != null && !below.act().isFinishing()) below.ctl.pause();
            Entry e = new Entry(caller, i, code);
            e.ctl = Robolectric.buildActivity(cls, i);
            e.ctl.setup();
            if (below != null && !below.act().isFinishing()) below.ctl.stop();
            if (clearTask) while (!stack.isEmpty()) close(stack.remove(0), false);
            stack.add(e);
            out("started: " + cls.getSimpleName());
        }

        void close(Entry e, boolean resumed) {
            if (resumed) e.ctl.pause().stop();
            e.ctl.destroy();
            out("finished: " + e.act().getClass().getSimpleName());
        }

        // ---- idling --------------------------------------------------------------------------------

        /** Runs the main looper and the stack until nothing is due and no background thread works for ~300 ms. */
        void settle() {
            long end = System.currentTimeMillis() + 30_000, quiet = 0;
            while (System.currentTimeMillis() < end) {
                boolean ran = false;
                while (!looper.isIdle()) {
                    ran = true;
                    guard(looper::runOneTask);
                    watch();
                }
                ran |= processStack();
                long now = System.currentTimeMillis();
                if (ran || busy()) quiet = 0;
                else if (quiet == 0) quiet = now;
                else if (now - quiet >= 300) return;
                sleep(20);
            }
            out("(still busy after 30 s)");
        }

        /** A background thread of Rx, OkHttp or AsyncTask that is running (not parked waiting for work). */
        boolean busy() {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String n = t.getName();
                if (t.getState() == Thread.State.RUNNABLE
                        && (n.startsWith("Rx") || n.startsWith("OkHttp") || n.startsWith("AsyncTask"))) return true;
            }
            return false;
        }

        /**
         * Views are drawn only in this loop, by frame(), once per 100 ms step of looper time,
         * while a phone draws on every display frame. Commands that only settle never draw. So
         * scrolls or page changes that need a draw to advance do not move until `wait` is given.
         */
        void waitFor(long ms) {
            settle();
            for (long done = 0; done < ms; done += 100) {
                looper.idleFor(Duration.ofMillis(Math.min(100, ms - done)));
                watch();
                frame();
                sleep(30);
                if (!looper.isIdle() || busy() || processStack()) settle();
            }
        }

        /** Draws the top screen once, as the phone's next frame would: scrolls in progress (a ViewPager's page change) move on. */
        void frame() {
            Entry top = top();
            if (top == null) return;
            List<View> windows = new ArrayList<>();
            windows.add(top.act().getWindow().getDecorView());
            for (Dialog dl : dialogs()) windows.add(dl.getWindow().getDecorView());
            for (View d : windows) {
                if (d.getWidth() > 0 && d.getHeight() > 0) {
                    if (d.isLayoutRequested()) { // a window shown again lays out what changed while it was stopped
                        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
                        d.layout(d.getLeft(), d.getTop(), d.getRight(), d.getBottom());
                    }
                    guard(() -> d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888))));
                }
            }
        }

        static void sleep(long ms) {
            guard(() -> Thread.sleep(ms));
        }

        // ---- the screen ----------------------------------------------------------------------------

        void screen() {
            Entry top = top();
            StringBuilder s = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (Entry e : stack) names.append(names.length() == 0 ? "" : " > ").append(e.act().getClass().getSimpleName());
            if (top == null) s.append("activity: none\n");
            else {
                s.append("activity: ").append(top.act().getClass().getName()).append("  (stack: ").append(names).append(")\n");
                tree(top.act().getWindow().getDecorView(), 1, s);
            }
            for (Dialog d : dialogs()) {
                s.append("dialog: ").append(simpleName(d.getClass())).append('\n');
                tree(d.getWindow().getDecorView(), 1, s);
            }
            ShadowActivity.PermissionsRequest asked = permissionAsked();
            if (asked != null) s.append("permission dialog: ").append(String.join(", ", asked.requestedPermissions)).append("\n  \"Allow\"\n  \"Deny\"\n");
            PopupWindow p = popup();
            if (p != null) {
                s.append("popup: ").append(simpleName(p.getClass())).append('\n');
                tree(p.getContentView(), 1, s);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) s.append("toast: \"").append(toast).append("\"\n");
            for (Entry e : pending) s.append("outside: ").append(e.request).append('\n');
            System.out.print(s);
            System.out.flush();
        }

        void tree(View v, int depth, StringBuilder s) {
            if (v == null || v.getVisibility() != View.VISIBLE) return;
            String line = describe(v);
            if (line != null) s.append("  ".repeat(depth)).append(line).append('\n');
            if (!(v instanceof ViewGroup)) return;
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offscreen(g, g.getChildAt(i))) tree(g.getChildAt(i), line == null ? depth : depth + 1, s);
            }
        }

        /** One line for a view; null for a plain layout container (no id, no text, not clickable). */
        String describe(View v) {
            String id = idName(v), text = null;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().length() > 0) text = "\"" + t.getText() + "\"";
                else if (t.getHint() != null && t.getHint().length() > 0) text = "hint \"" + t.getHint() + "\"";
            }
            boolean list = v instanceof RecyclerView || v instanceof AdapterView || v instanceof SwipeRefreshLayout
                    || v instanceof WebView || v instanceof ScrollView || v instanceof NestedScrollView;
            if (v instanceof ViewGroup && id == null && !v.isClickable() && !list) return null;
            StringBuilder s = new StringBuilder();
            if (id != null) s.append(id).append(' ');
            s.append(simpleName(v.getClass()));
            if (text != null) s.append(' ').append(text.replace("\n", "\\n"));
            if (!v.isEnabled()) s.append(" [disabled]");
            if (v instanceof Checkable && ((Checkable) v).isChecked()) s.append(" [checked]");
            if (v.isSelected()) s.append(" [selected]");
            return s.toString();
        }

        /** A child laid out outside its parent's visible width (a ViewPager's other pages). */
        static boolean offscreen(ViewGroup g, View c) {
            int x = g.getScrollX();
            return g.getWidth() > 0 && c.getWidth() > 0 && (c.getRight() - x <= 0 || c.getLeft() - x >= g.getWidth());
        }

        String idName(View v) {
            if (v.getId() == View.NO_ID) return null;
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return null;
            }
        }

        static String simpleName(Class<?> c) {
            while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
            return c.getSimpleName();
        }

        List<Dialog> dialogs() {
            List<Dialog> l = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) l.add(d);
            return l;
        }

        PopupWindow popup() {
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        }

        /** Where a tap lands: the showing dialogs (latest first), the popup, then the activity. */
        List<View> roots() {
            List<View> r = new ArrayList<>();
            List<Dialog> ds = dialogs();
            Collections.reverse(ds);
            for (Dialog d : ds) r.add(d.getWindow().getDecorView());
            if (popup() != null) r.add(popup().getContentView());
            if (top() != null) r.add(top().act().getWindow().getDecorView());
            return r;
        }

        void collect(View v, Predicate<View> p, List<View> into) {
            if (v == null || v.getVisibility() != View.VISIBLE) return;
            if (p.test(v)) into.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) if (!offscreen(g, g.getChildAt(i))) collect(g.getChildAt(i), p, into);
            }
        }

        /** The first visible view in root (itself included) that matches p, or null. */
        View first(View root, Predicate<View> p) {
            List<View> found = new ArrayList<>();
            collect(root, p, found);
            return found.isEmpty() ? null : found.get(0);
        }

        static View parent(View v) { return v.getParent() instanceof View ? (View) v.getParent() : null; }

        /** The n-th (1-based) visible view matching p, in the first root that has a match. */
        View find(Predicate<View> p, int n, String what) {
            for (View root : roots()) {
                List<View> found = new ArrayList<>();
                collect(root, p, found);
                if (found.size() >= n) return found.get(n - 1);
                if (!found.isEmpty()) throw new IllegalArgumentException("only " + found.size() + " of " + what);
            }
            throw new IllegalArgumentException("no view " + what);
        }

        static final Pattern TARGET = Pattern.compile("(?:\"(.*)\"|([^\\s#]+))\\s*(?:#(\\d+))?");

        /** ID or "TEXT", with an optional #N; a text matches exactly, or else as a part. */
        View target(String arg) {
            Matcher m = TARGET.matcher(arg);
            if (!m.matches()) throw new IllegalArgumentException("expected ID or \"TEXT\", optionally #N");
            int n = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            if (m.group(2) != null) return byId(m.group(2), n);
            String text = m.group(1);
            try {
                return find(v -> text.equals(textOf(v)), n, "\"" + text + "\"");
            } catch (IllegalArgumentException e) {
                return find(v -> textOf(v) != null && textOf(v).contains(text), n, "\"" + text + "\"");
            }
        }

        static String textOf(View v) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
            return v.getContentDescription() == null ? null : v.getContentDescription().toString();
        }

        View byId(String id) { return byId(id, 1); }

        View byId(String id, int n) { return find(v -> id.equals(idName(v)), n, id); }

        // ---- input ---------------------------------------------------------------------------------

        /** A click (or long click) where a finger would land: the view or its nearest clickable ancestor. */
        void press(View v, boolean longClick) {
            if (!longClick && !v.isClickable() && v.getWidth() > 0 && touch(v)) return; // a view that reads the finger itself
            for (View x = v; x != null; x = parent(x)) {
                if (!x.isEnabled()) {
                    out("(disabled: nothing happens)");
                    return;
                }
                if (x.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) x.getParent();
                    int pos = list.getPositionForView(x);
                    long id = list.getItemIdAtPosition(pos);
                    if (!longClick) list.performItemClick(x, pos, id);
                    else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, x, pos, id);
                    return;
                }
                if (longClick ? x.isLongClickable() : x.isClickable()) {
                    v = x;
                    break;
                }
            }
            if (longClick) v.performLongClick();
            else v.performClick();
        }

        /** A finger down and up at the middle of v; true when v took the touch. */
        boolean touch(View v) {
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
            if (!v.dispatchTouchEvent(down)) return false;
            // The gesture is a bare DOWN and UP at the view's centre with no MOVE events in
            // between, and the UP comes 50 ms later in event time.
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            return true;
        }

        // ---- the system's permission dialog -------------------------------------------------------

        ShadowActivity.PermissionsRequest answered;

        /** A runtime permission request of the top activity that the person has not answered yet. */
        ShadowActivity.PermissionsRequest permissionAsked() {
            Entry top = top();
            if (top == null) return null;
            ShadowActivity.PermissionsRequest r = shadowOf(top.act()).getLastRequestedPermission();
            return r == null || r == answered ? null : r;
        }

        /** tap "Allow" / tap "Deny" on the permission dialog: the phone records the choice and tells the activity. */
        boolean answerPermission(String arg) {
            ShadowActivity.PermissionsRequest r = permissionAsked();
            boolean allow = arg.equals("\"Allow\"");
            if (r == null || !(allow || arg.equals("\"Deny\""))) return false;
            answered = r;
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            if (allow) app.grantPermissions(r.requestedPermissions);
            else app.denyPermissions(r.requestedPermissions);
            int[] results = new int[r.requestedPermissions.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            top().act().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
            return true;
        }

        void type(String arg) {
            String[] w = arg.split("\\s+", 2);
            View v;
            if (arg.startsWith("\"") && arg.indexOf('"', 1) > 0) { // a field without an id, by its hint
                String hint = arg.substring(1, arg.indexOf('"', 1));
                w = new String[]{hint, arg.substring(hint.length() + 2).trim()};
                v = find(x -> x instanceof EditText && ((EditText) x).getHint() != null
                        && hint.equals(((EditText) x).getHint().toString()), 1, "\"" + hint + "\"");
            } else {
                v = byId(w[0]);
            }
            if (!(v instanceof EditText)) throw new IllegalArgumentException(w[0] + " is no EditText");
            String text = w.length > 1 ? w[1] : "";
            if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) text = text.substring(1, text.length() - 1);
            EditText e = (EditText) v;
            e.requestFocus();
            e.setText(text);
            e.setSelection(e.length());
        }

        void back() {
            List<Dialog> ds = dialogs();
            PopupWindow p = popup();
            // The back press goes straight to the most recently shown dialog, popup or activity,
            // with no key event dispatched. Views and key listeners that watch for KEYCODE_BACK
            // never see it, unlike on a phone.
            if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed(); // cancels it, unless it is not cancelable
            else if (p != null && p.isFocusable()) p.dismiss();
            else if (top() != null) top().act().onBackPressed();
        }

        /** To the end of a list, as a finger would, so that its scroll listeners see it (and load more). */
        void scroll(View v) {
            View s = first(v, x -> x instanceof RecyclerView || x instanceof AbsListView || x instanceof ScrollView
                    || x instanceof NestedScrollView);
            if (s == null) throw new IllegalArgumentException("nothing to scroll in " + idName(v));
            if (s instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) s;
                int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
                if (n > 0) rv.scrollToPosition(n - 1);
                settle();
                rv.scrollBy(0, -1);
                rv.scrollBy(0, 1);
            } else if (s instanceof AbsListView) {
                AbsListView lv = (AbsListView) s;
                lv.setSelection(lv.getCount() - 1);
            } else if (s instanceof ScrollView) {
                ((ScrollView) s).fullScroll(View.FOCUS_DOWN);
            } else {
                ((NestedScrollView) s).fullScroll(View.FOCUS_DOWN);
            }
        }

        /** What a pull-to-refresh gesture ends in: the layout shows its spinner and tells its OnRefreshListener. */
        void pull(View v) throws Exception {
            View s = first(v, x -> x instanceof SwipeRefreshLayout);
            for (View x = v; s == null && x != null; x = parent(x)) if (x instanceof SwipeRefreshLayout) s = x;
            if (s == null) throw new IllegalArgumentException("no pull-to-refresh layout at " + idName(v));
            SwipeRefreshLayout layout = (SwipeRefreshLayout) s;
            if (!layout.isEnabled() || layout.isRefreshing()) {
                out("(refresh is off or already running: nothing happens)");
                return;
            }
            layout.setRefreshing(true);
            for (Class<?> c = layout.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == SwipeRefreshLayout.OnRefreshListener.class && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        SwipeRefreshLayout.OnRefreshListener l = (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
                        if (l != null) l.onRefresh();
                        return;
                    }
                }
            }
        }

        // ---- the world outside the app -------------------------------------------------------------

        /** Another app opens URI: the app's activity for ACTION_VIEW of it starts on top. */
        void open(String uri) throws Exception {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = resolve(i);
            if (cn == null) throw new IllegalArgumentException("no activity of the app opens " + uri);
            launch(i, cn, null, -1);
        }

        /** The user taps a push notification whose data is JSON: the app's launcher starts with it as string extras. */
        void push(String json) throws Exception {
            Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JSONObject data = new JSONObject(json);
            for (java.util.Iterator<String> k = data.keys(); k.hasNext(); ) {
                String key = k.next();
                i.putExtra(key, data.get(key).toString());
            }
            launch(i, resolve(i), null, -1);
        }

        /** Answers the intent waiting outside the app with these files (none: the user cancelled). */
        void pick(String[] paths) throws Exception {
            Entry p = null;
            for (Entry e : pending) if (e.requestCode >= 0) p = e;
            if (p == null && !pending.isEmpty()) p = pending.get(pending.size() - 1);
            if (p == null) throw new IllegalStateException("nothing outside the app is waiting");
            pending.remove(p);
            if (p.requestCode < 0 || p.caller == null || p.caller.isDestroyed()) {
                out("(nothing waits for an answer: " + p.request + ")");
                return;
            }
            if (paths.length == 0) {
                shadowOf(p.caller).receiveResult(p.request, Activity.RESULT_CANCELED, null);
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<String> files = new ArrayList<>();
            for (String path : paths) {
                File f = new File(path).getAbsoluteFile();
                if (!f.isFile()) throw new IllegalArgumentException("no file " + f);
                HostMedia.decode(f);
                uris.add(Uri.fromFile(f));
                files.add(f.getPath());
            }
            Intent data = new Intent().setData(uris.get(0)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ClipData clip = ClipData.newRawUri("picked", uris.get(0));
            for (Uri u : uris.subList(1, uris.size())) clip.addItem(new ClipData.Item(u));
            data.setClipData(clip);
            pickerExtras(data, uris, files);
            Uri output = p.request.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // a camera writes its picture there
            if (output != null) {
                try (OutputStream o = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(new File(files.get(0)).toPath(), o);
                }
            }
            shadowOf(p.caller).receiveResult(p.request, Activity.RESULT_OK, data);
        }

        /** The page in the current activity's bridge WebView calls a JS bridge handler (DESIGN.md's protocol). */
        void js(String arg) throws Exception {
            String[] w = arg.split("\\s+", 2);
            if (top() == null) throw new IllegalStateException("no activity");
            WebView web = (WebView) first(top().act().getWindow().getDecorView(), v -> v instanceof WebView);
            if (web == null) throw new IllegalStateException("no WebView in " + top().act().getClass().getSimpleName());
            JSONObject msg = new JSONObject().put("handlerName", w[0]).put("data", w.length > 1 ? w[1] : "")
                    .put("callbackId", "cb_" + (++callbacks));
            String url = "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(msg).toString(), "UTF-8");
            ShadowWebView s = shadowOf(web);
            watched = web;
            lastUrl = s.getLastLoadedUrl();
            lastJs = s.getLastEvaluatedJavascript();
            pageOut.clear();
            s.getWebViewClient().shouldOverrideUrlLoading(web, url);
            watch();
            settle();
            if (pageOut.isEmpty()) out("(no answer to the page)");
            pageSaid();
        }

        /** What the app sent the page since the last look (this page stays watched: later answers and pushes show too). */
        void pageSaid() {
            for (String u : pageOut) out("page <- " + decode(u));
            pageOut.clear();
        }

        /** Notes what the app loaded into the watched WebView since the last look. */
        void watch() {
            if (watched == null) return;
            ShadowWebView s = shadowOf(watched);
            String u = s.getLastLoadedUrl(), j = s.getLastEvaluatedJavascript();
            if (u != null && u != lastUrl) pageOut.add(u);
            if (j != null && j != lastJs) pageOut.add("javascript:" + j);
            lastUrl = u;
            lastJs = j;
        }

        /** javascript:...('<js string literal>'); gives the literal's text (the message JSON). */
        static String decode(String url) {
            int a = url.indexOf("('"), b = url.lastIndexOf("')");
            if (!url.startsWith("javascript:") || a < 0 || b <= a) return url;
            try {
                return (String) new JSONTokener(url.substring(a + 1, b + 1)).nextValue(); // reads a '...' string as JS does
            } catch (Exception e) {
                return url;
            }
        }

        // ---- the stand-in server and output --------------------------------------------------------

        /** ApiServer.start()/stop(), looked up at run time so the shell builds while the server is written. */
        void server(String what) {
            try {
                Class<?> c = Class.forName("com.galmevo.standin.ApiServer");
                Method m = c.getMethod(what);
                if (!Modifier.isStatic(m.getModifiers()) && server == null) server = c.getConstructor().newInstance();
                m.invoke(Modifier.isStatic(m.getModifiers()) ? null : server);
            } catch (ClassNotFoundException e) {
                if (what.equals("start")) out("(no ApiServer on the class path: the app's calls will fail)");
            } catch (Throwable t) {
                error(t);
            }
        }

        static void out(String s) {
            System.out.println(s);
            System.out.flush();
        }

        static void error(Throwable t) {
            while (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) t = t.getCause();
            StringBuilder s = new StringBuilder("error: ").append(t);
            StackTraceElement[] st = t.getStackTrace();
            boolean shell = st.length > 0 && st[0].getClassName().startsWith(AppShell.class.getName()); // a bad command
            for (int i = 0; i < (shell ? 0 : Math.min(6, st.length)); i++) s.append("\n    at ").append(st[i]);
            for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) s.append("\n  caused by: ").append(c);
            out(s.toString());
        }
    }
}
