package com.alex.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.app.util.JsonUtil;
import com.alex.app.util.UserManager;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.user.UserData;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alex.e.thirdparty.bottombar.BottomBar;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app's own start under Robolectric: one stand-in server for the JVM (set as the HTTP
 * proxy), the main looper run until the screen settles or a condition holds, started activities
 * followed, the bottom bar's tabs, taps by the text a user sees (a list row by a text it shows), the
 * visible texts and a PNG of the screen.
 */
public final class StartHelper {
    /**
     * One server for the whole JVM, so every test shares its state and log.
     */
    private static StubServer server;

    private StartHelper() {
    }

    /** The stand-in server of this JVM, started on first use and set as the proxy. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // The proxy is set on every call, not only when the server is first started.
        return server.setAsProxy();
    }

    /** Stores the user as logged in on this device, with a key the stand-in issued, as a login answer does. */
    public static void logIn(State.User u) throws Exception {
        State st = server().state();
        // Round-trips the answer through its JSON text and JsonUtil, so the UserData is built as
        // it is from a real login answer.
        UserManager.onLoginSuccess(JsonUtil.parseObject(CoreApi.userData(st, u, st.newLoginKey(u)).toJSONString(), UserData.class), 3);
    }

    /** Adds a user (no phone, password secret1) to the server and signs the app in as that user. */
    public static State.User signIn(String name) throws Exception {
        State.User u = server().state().addUser(name, null, "secret1");
        logIn(u);
        return u;
    }

    /** The requests the server logged from index {@code from} on, as one text. */
    public static String callsSince(int from) throws Exception {
        List<String> log = new ArrayList<>(server().log);
        // The log is copied first so appends by server threads cannot disturb subList; from is
        // clamped, so an index past the end yields "[]".
        return log.subList(Math.min(from, log.size()), log.size()).toString();
    }

    /** Starts the manifest's launcher activity the way the launcher does. */
    public static Activity launch(android.content.Context context) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /**
     * Launches the app as a user does: on the first run agrees to the privacy policy in its dialog
     * (which starts the SDKs), then goes past the start page's login (its 随便看看, "look around") to
     * the main screen; a logged-in user goes straight there.
     */
    public static Activity launchPastStart() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        server();
        Activity activity = settle(launch(app), 30);
        // The privacy dialog appears only on a first run; when it is absent, tap returns false and
        // the start goes on.
        if (tap(activity, app.getString(com.alex.e.R.string.start_privacy_agree))) activity = settle(activity, 30);
        if (activity instanceof com.alex.e.activity.main.StartActivity) {
            tap(activity, "随便看看");
            activity = settle(activity, 30);
        }
        return activity;
    }

    /** Launches the app as {@link #launchPastStart()} does and opens the bottom bar's tab at {@code index}. */
    public static MainActivity openTab(int index) throws Exception {
        return openTab((MainActivity) launchPastStart(), index);
    }

    /** Taps the main screen's bottom bar tab at {@code index} (2 随拍, 3 the forums, 4 messages); the screen settled. */
    public static MainActivity openTab(MainActivity main, int index) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTab(index).performClick();
        // With follow false, any screen the tab starts is left unconsumed for the caller to read.
        settle(main, 15, false);
        return main;
    }

    /**
     * Builds the activity the intent names and runs it through setup to resumed and visible.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an intent without one fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the main looper (and lets background HTTP threads answer) until the screen's texts stay
     * the same for about a second, following each activity the current one starts; at most
     * {@code seconds}. Returns the activity on top.
     */
    public static Activity settle(Activity activity, int seconds) throws Exception {
        return settle(activity, seconds, true);
    }

    /** As {@link #settle(Activity, int)}; with follow false it stops at the first started activity. */
    public static Activity settle(Activity activity, int seconds, boolean follow) throws Exception {
        // The screen counts as settled after 12 unchanged checks, each after 100 ms of looper time
        // (about 1.2 s of screen time), with no HTTP call under way.
        long end = System.currentTimeMillis() + seconds * 1000L;
        String last = null;
        int stable = 0;
        while (System.currentTimeMillis() < end && stable < 12) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Peek, not get: the started intent stays queued for the caller.
            if (!follow && Shadows.shadowOf(activity).peekNextStartedActivity() != null) break;
            // Reading removes the intent, so a followed screen is never started twice; an intent
            // without a component is dropped.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                // A new screen restarts the count.
                stable = 0;
                continue;
            }
            String now = String.join("|", texts(activity));
            // A call in flight resets the count even when the texts hold, since its answer may
            // still change the screen.
            stable = now.equals(last) && !httpBusy() ? stable + 1 : 0;
            last = now;
            // Real sleep gives background HTTP threads time to answer between looper steps.
            Thread.sleep(80);
        }
        return activity;
    }

    /** Whether an HTTP call of the app is under way: its Retrofit client's, or any the stand-in is answering. */
    private static boolean httpBusy() throws Exception {
        // Read by reflection because the field is not public; renaming it makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = com.alex.app.net.ApiClient.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) f.get(null);
        // A null retrofit means no client has been built yet, so nothing can be running on it.
        if (retrofit != null && ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0) return true;
        return server != null && server.inFlight.get() > 0;
    }

    /** Runs the main looper through {@code ms} of clock time in 100 ms steps (animations, delays). */
    public static void idle(int ms) {
        // Rounds up to whole 100 ms steps: idle(150) runs 200 ms.
        for (int t = 0; t < ms; t += 100) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The windows a user sees: the activity, then its dialog fragments and the latest dialog. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    Dialog d = ((DialogFragment) f).getDialog();
                    if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
                }
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may already be listed as a dialog fragment's window; it is then not
        // added twice.
        if (latest != null && latest.isShowing() && !roots.contains(latest.getWindow().getDecorView())) {
            roots.add(latest.getWindow().getDecorView());
        }
        return roots;
    }

    /** The non-empty texts of the shown views, in drawing order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : windows(activity)) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view (INVISIBLE or GONE) is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Taps what shows {@code text} as {@link #tap(View, String)} does, in the windows a user sees, dialogs first; false if none. */
    public static boolean tap(Activity activity, String text) {
        List<View> roots = windows(activity);
        // The last window comes first, so a dialog wins over a view with the same text beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (tap(roots.get(i), text)) return true;
        }
        return false;
    }

    /**
     * Taps the first shown view under {@code root} whose text is {@code text} the way a finger does:
     * the view itself (a check box checks itself) or, when only its row or container listens, the
     * nearest parent with a click listener, or the list that holds the row; false if none.
     */
    public static boolean tap(View root, String text) {
        View v = find(root, text);
        // Climbs to the first view that listens or is Checkable; performClick on a Checkable
        // toggles it even without a listener.
        while (v != null && !v.hasOnClickListeners() && !(v instanceof android.widget.Checkable)) {
            if (v.getParent() instanceof AdapterView) {
                // a list dialog's row: the list hands the tap to its item listener
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                // Returns here, so parents above a list row are never tried.
                return list.performItemClick(v, at, list.getItemIdAtPosition(at));
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // False when no view shows the text, or nothing up to the root listens.
        return v != null && v.performClick();
    }

    /** Runs the screen until it shows {@code text} (a page may load after it looked settled), at most {@code seconds}; whether it does. */
    public static boolean waitFor(Activity activity, String text, int seconds) throws Exception {
        return waitFor(() -> texts(activity).contains(text), seconds);
    }

    /** Runs the main looper (HTTP answers arrive on other threads) until the condition holds, at most {@code seconds}; whether it does. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        return waitFor(condition, seconds, 100);
    }

    /** As {@link #waitFor(Callable, int)}, the clock moving {@code stepMs} a step (0: it stands still, so no countdown runs). */
    public static boolean waitFor(Callable<Boolean> condition, int seconds, int stepMs) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            // The condition is checked after each step and before the deadline, so it gets at
            // least one check even when seconds is 0.
            if (condition.call()) return true;
            if (System.currentTimeMillis() >= end) return false;
            Thread.sleep(50);
        }
    }

    /** The list row (a child of a RecyclerView or a ListView) that holds {@code v}, or null. */
    public static View row(View v) {
        // Stops at the direct child of a RecyclerView or AbsListView; a null v, where nothing
        // matched, yields null.
        while (v != null && !(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The list row that shows {@code text} in the windows a user sees, dialogs first, or null. */
    public static View row(Activity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = row(find(roots.get(i), text));
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the list row that shows {@code text} as a finger on the row (not on a control in it) does; false if none. */
    public static boolean tapRow(Activity activity, String text) {
        View row = row(activity, text);
        // performClick returns false when the row has no click listener of its own.
        return row != null && row.performClick();
    }

    /** The first shown TextView under {@code v} whose text is {@code text}, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The text is trimmed before comparing, so surrounding spaces still match.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        View hit = null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first and stops at the first hit, so the earliest match in child order wins.
            for (int i = 0; i < g.getChildCount() && hit == null; i++) hit = find(g.getChildAt(i), text);
        }
        return hit;
    }

    /** Draws the activity and its shown dialogs on a width x height bitmap and writes a PNG. */
    public static void png(Activity activity, int width, int height, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        boolean first = true;
        for (View root : windows(activity)) {
            // Dialog windows get 90% of the width (1080 gives 972 px), at most the full height,
            // and are centred over a translucent black scrim.
            int w = first ? width : width * 9 / 10;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    first ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            // save/restore keeps one window's translation from shifting the next.
            canvas.save();
            if (!first) {
                canvas.drawColor(0x99000000);
                canvas.translate((width - root.getMeasuredWidth()) / 2f, (height - root.getMeasuredHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
            first = false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless; the quality argument does not apply to it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
