package com.tallavia.stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tallavia.stubs.device.PackageInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for the Android host of the start: keeps the activity stack (starts what an activity
 * starts, hands results back when one finishes), creates started services, and turns typed lines
 * into user actions:
 * <pre>
 *   DPAD_DOWN            a key, by its KeyEvent name (ENTER, BACK, VOLUME_UP, ...)
 *   long BACK            a long press of a key
 *   tap My Books         a tap on the view that shows the text
 *   longtap My Books     a long tap on it
 *   tap 300 400          a tap on that point of the screen (longtap 300 400: a long tap)
 *   type some words      the text typed into the focused field, then its editor action
 *   swipe left           a swipe across the screen (left or right)
 *   clip some words      the text put on the clipboard, as another app copies it
 *   intent action=A component=pkg/.Cls extra=key:value ...   an intent from outside the app
 *   wait 2000            time goes on (milliseconds)
 * </pre>
 */
public final class Host {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final BufferedReader input;
    private final PrintStream out;
    private final List<Entry> stack = new ArrayList<>();
    private final Application application = RuntimeEnvironment.getApplication();
    private final File shots = new File(System.getProperty("start.screens", "target/start"));
    private int shot = 0;
    /** How many of the speech facade's lines (tag SpeechManager) are printed. */
    private int heard = 0;
    /** The texts on screen at the end of the step before, and those on screen at a frame of this step. */
    private Set<String> before = new HashSet<>();
    private final Set<String> seen = new LinkedHashSet<>();
    /**
     * The activities asked for, each by the intent that asked and as it stood when it was started
     * (Android copies it then; the intent may be changed and started again).
     */
    private final List<Intent[]> asked = new ArrayList<>();

    public Host(InputStream in, PrintStream out) {
        this.input = new BufferedReader(new InputStreamReader(in));
        this.out = out;
    }

    public void run() throws Exception {
        // Frames come as the device's time goes on; left to Robolectric, each redraw (a word's
        // highlight) would move the clock on by a frame, and a key pressed while words are spoken
        // would be held for a long press.
        ShadowChoreographer.setPaused(true);
        shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(false);
        ShadowBindingContext.host = this;
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                asked.add(new Intent[] {intent, new Intent(intent)});
                return null;
            }
        });
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        out.println("> start " + application.getPackageName());
        if (launch == null) {
            out.println("(the manifest names no launcher activity)");
            return;
        }
        start(launch, -1);
        settle(0);
        show();
        String line;
        while ((line = input.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            long waited = act(line);
            settle(waited);
            show();
            if (stack.isEmpty()) {
                out.println("(no activity left)");
                break;
            }
        }
    }

    private long act(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "wait":
                return Long.parseLong(rest.trim());
            case "long":
                longPress(keyCode(rest));
                return 0;
            case "tap":
                touch(rest, false);
                return 0;
            case "longtap":
                touch(rest, true);
                return 0;
            case "type":
                type(rest);
                return 0;
            case "intent":
                intent(rest);
                return 0;
            case "swipe":
                swipe(rest.trim().equals("left"));
                return 0;
            case "clip":
                ((ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("text", rest));
                return 0;
            default:
                key(keyCode(words[0]));
                return 0;
        }
    }

    private int keyCode(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim().toUpperCase());
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("no key named " + name);
        }
        return code;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    private void key(int code) {
        long now = SystemClock.uptimeMillis();
        top().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        idle(50);
        top().dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    private void longPress(int code) {
        long now = SystemClock.uptimeMillis();
        Activity activity = top();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        idle(500);
        activity.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 1,
                0, KeyEvent.KEYCODE_UNKNOWN, 0, KeyEvent.FLAG_LONG_PRESS));
        idle(500);
        activity.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    private void touch(String text, boolean hold) {
        float x;
        float y;
        View view = null;
        Matcher point = Pattern.compile("(\\d+)\\s+(\\d+)").matcher(text.trim());
        if (point.matches()) {
            // that point of the screen, in the pixels of the start's PNGs (the decor view's)
            x = Integer.parseInt(point.group(1));
            y = Integer.parseInt(point.group(2));
        } else {
            view = find(top().getWindow().getDecorView(), text.trim());
            if (view == null) {
                out.println("(no view shows \"" + text.trim() + "\")");
                return;
            }
            // the middle of the part that the screen shows (a list's last row may be cut)
            Rect shown = new Rect();
            view.getGlobalVisibleRect(shown);
            x = shown.exactCenterX();
            y = shown.exactCenterY();
        }
        long down = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold ? 1000 : 80);
        top().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        if (view instanceof EditText && !view.isFocused()) {
            // a tapped field takes the focus, as the touch screen gives it
            view.requestFocus();
        }
    }

    /** The view that shows the text; of several, the first that takes a tap (itself, or a list's row). */
    private View find(View root, String text) {
        List<View> shown = new ArrayList<>();
        find(root, text, shown);
        for (View view : shown) {
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable() || at.getParent() instanceof AdapterView) {
                    return view;
                }
            }
        }
        return shown.isEmpty() ? null : shown.get(0);
    }

    private void find(View view, String text, List<View> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && onScreen(view) && (text.contentEquals(((TextView) view).getText())
                || view instanceof EditText && text.contentEquals(String.valueOf(((EditText) view).getHint())))) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, shown);
            }
        }
    }

    /** Whether the screen shows a part of the view (a carousel's items beyond its edges show none). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** A finger drawn across the middle of the screen, to the left or to the right. */
    private void swipe(boolean left) {
        View root = top().getWindow().getDecorView();
        float from = root.getWidth() * (left ? 0.65f : 0.35f);
        float to = root.getWidth() * (left ? 0.35f : 0.65f);
        float y = root.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            idle(16);
            top().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from + (to - from) * step / 10, y, 0));
        }
        top().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
    }

    private void type(String text) {
        EditText focused = focusedField(top().getWindow().getDecorView());
        if (focused == null) {
            out.println("(no field has the focus)");
            return;
        }
        EditText field = focused;
        field.setText(text);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    private EditText focusedField(View view) {
        if (view instanceof EditText && view.isFocused()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = focusedField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * {@code intent action=A component=pkg/.Cls extra=key:value}: sent as another app would. A key
     * or value in double quotes may hold spaces; a quoted value is always a string.
     */
    private void intent(String spec) {
        Intent intent = new Intent();
        Matcher part = Pattern.compile("(\\w+)=((?:\"[^\"]*\"|[^\\s\"])+)").matcher(spec);
        while (part.find()) {
            String name = part.group(1);
            String value = part.group(2);
            if (name.equals("action")) {
                intent.setAction(value);
            } else if (name.equals("component")) {
                intent.setComponent(ComponentName.unflattenFromString(value));
            } else if (name.equals("extra")) {
                Matcher pair = Pattern.compile("(\"[^\"]*\"|[^:\"]+):(.*)").matcher(value);
                if (!pair.matches()) {
                    continue;
                }
                String key = pair.group(1).replace("\"", "");
                String extra = pair.group(2);
                if (extra.startsWith("\"")) {
                    intent.putExtra(key, extra.replace("\"", ""));
                } else if (extra.equals("true") || extra.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(extra));
                } else if (extra.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(extra));
                } else {
                    intent.putExtra(key, extra);
                }
            }
        }
        PackageManager pm = application.getPackageManager();
        if (pm.resolveActivity(intent, 0) != null) {
            start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        } else if (pm.resolveService(intent, 0) != null) {
            application.startService(intent);
        } else {
            application.sendBroadcast(intent);
        }
    }

    /** Starts an activity of the app on top of the stack (the caller is paused and stopped). */
    private void start(Intent intent, int requestCode) {
        ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !application.getPackageName().equals(info.activityInfo.packageName)) {
            out.println("(an activity of another app is asked for: " + intent.toUri(0) + bundles(intent) + ")");
            PackageInstaller.take(application, intent);
            if (requestCode >= 0 && top() != null) {
                shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            if (intent.getComponent() == null) {
                intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (caller != null) {
                caller.controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(new Entry(controller, requestCode));
            controller.setup();
            if (caller != null && !caller.activity().isFinishing()) {
                caller.controller.saveInstanceState(new android.os.Bundle()).stop();
            }
        } catch (ClassNotFoundException e) {
            out.println("(no class " + info.activityInfo.name + ")");
        }
    }

    /** The intent as it stood when it was started (the first start of it not yet taken). */
    private Intent asStarted(Intent intent) {
        for (Intent[] started : asked) {
            if (started[0] == intent) {
                asked.remove(started);
                return started[1];
            }
        }
        return intent;
    }

    /** The extras that an intent's URI leaves out, its bundles: each by its key and its size. */
    private static String bundles(Intent intent) {
        StringBuilder text = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Bundle) {
                    text.append(" with ").append(key).append(" (").append(((Bundle) value).size()).append(" values)");
                }
            }
        }
        return text.toString();
    }

    /**
     * Time goes on as for a user who waits between two actions: the main looper runs in steps of
     * 100 ms, and the host does its part, until nothing has come from a background thread or the
     * host for 1.5 s of real time (and the asked-for time is over).
     */
    private void settle(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        long advanced = 0;
        while (System.currentTimeMillis() - start < 60000) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            idle(100);
            advanced += 100;
            if (hostWork() || busy) {
                quietSince = System.currentTimeMillis();
            }
            if (advanced >= millis && System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
            Thread.sleep(30);
        }
    }

    /**
     * The main looper runs as time goes on, a frame at most at a time: a redraw that was asked for
     * holds back the looper's other messages (a list's checks for a long press) until its frame,
     * which comes when its time has come, as on the device.
     */
    private void idle(long millis) {
        do {
            long step = Math.min(millis, ShadowChoreographer.getFrameDelay().toMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            millis -= step;
            shownTexts(seen);
        } while (millis > 0);
    }

    /** Starts what was started, finishes what finished; true when anything changed. */
    private boolean hostWork() {
        boolean changed = false;
        ShadowApplication app = shadowOf(application);
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            changed |= startService(service);
        }
        Activity top = top();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(top).getNextStartedActivity();
                start(asStarted(next.intent), next.requestCode);
                return true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity().isFinishing()) {
                stack.remove(i);
                ShadowActivity finished = shadowOf(entry.activity());
                entry.controller.pause().stop().destroy();
                if (i > 0 && i == stack.size()) {
                    Entry below = stack.get(i - 1);
                    if (entry.requestCode >= 0) {
                        shadowOf(below.activity()).receiveResult(
                                new Intent(application, entry.activity().getClass()),
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    // resume() is Android's performResume, which calls onPostResume once, as on the device
                    below.controller.restart().resume().visible();
                }
                changed = true;
            }
        }
        return changed;
    }

    private final List<Service> services = new ArrayList<>();

    private final Set<Intent.FilterComparison> bound = new HashSet<>();

    /**
     * A service of the app binds as Android binds it: it is created when first needed, and a client
     * gets the binder that its onBind gives for the client's intent (one call for equal intents).
     * A service declared in a process of its own runs in the app's second process, which starts
     * when it is first needed, and a service of another app of the device, in that app's process
     * ({@link ServiceProcess}).
     */
    void bind(Intent intent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // bound from another thread: the service is made on the main thread, as Android makes it
            FutureTask<Void> onMain = new FutureTask<>(() -> bind(intent), null);
            new Handler(Looper.getMainLooper()).post(onMain);
            try {
                onMain.get(120, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                out.println("(the service of " + intent + " was not made: " + e + ")");
            }
            return;
        }
        ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            info = otherApp(intent.getComponent());
        }
        if (info == null || !bound.add(new Intent.FilterComparison(intent))) {
            return;
        }
        ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        IBinder binder;
        if (application.getPackageName().equals(info.serviceInfo.processName)) {
            Service service = service(info.serviceInfo.name, intent, false);
            binder = service == null ? null : service.onBind(intent);
        } else {
            try {
                binder = ServiceProcess.bind(application, info.serviceInfo, intent);
            } catch (Exception e) {
                out.println("(the process " + info.serviceInfo.processName + " did not start: " + e + ")");
                return;
            }
        }
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
    }

    /** A service of another app that the device has and the start can run ({@code start.app.<package>}). */
    private ResolveInfo otherApp(ComponentName component) {
        if (component == null || System.getProperty("start.app." + component.getPackageName()) == null) {
            return null;
        }
        try {
            application.getPackageManager().getPackageInfo(component.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.processName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        return info;
    }

    /** The running service of that class, created (and with started, started) as needed. */
    private Service service(String name, Intent intent, boolean started) {
        try {
            for (Service running : services) {
                if (running.getClass().getName().equals(name)) {
                    if (started) {
                        running.onStartCommand(intent, 0, 1);
                    }
                    return running;
                }
            }
            @SuppressWarnings("unchecked")
            ServiceController<? extends Service> created =
                    Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.add(started ? created.startCommand(0, 1).get() : created.get());
            return created.get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private boolean startService(Intent intent) {
        ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
        return info != null && application.getPackageName().equals(info.serviceInfo.processName)
                && service(info.serviceInfo.name, intent, true) != null;
    }

    /** Prints the foreground activity and the texts that it shows, and writes a PNG of it. */
    private void show() throws Exception {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        List<ShadowLog.LogItem> spoken = ShadowLog.getLogsForTag("SpeechManager");
        for (; heard < spoken.size(); heard++) {
            out.println("   (spoken) " + spoken.get(heard).msg.replaceFirst("^speak: ", ""));
        }
        View root = activity.getWindow().getDecorView();
        shots.mkdirs();
        File file = new File(shots, String.format("%s-%02d.png", application.getPackageName(), shot++));
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // the texts are read from the screen as drawn (a drawing moves a scroll to where its
        // animation stands); a text that the screen showed for a while during the step and no
        // longer shows (a message of a few seconds) is printed as shown
        Set<String> now = shownTexts(new HashSet<>());
        for (String text : seen) {
            if (!before.contains(text) && !now.contains(text)) {
                out.println("   (shown) " + text);
            }
        }
        seen.clear();
        before = now;
        out.println("== " + activity.getClass().getName());
        print(root);
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("   (screen: " + file.getPath() + ")");
    }

    /**
     * Adds the texts that the screen shows: the foreground activity's, and those of the windows
     * over it (a window that is not an activity's: a popup, a dialog, a toast).
     */
    private Set<String> shownTexts(Set<String> texts) {
        Activity activity = top();
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), texts);
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type
                            != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                texts(root, texts);
            }
        }
        return texts;
    }

    private static void texts(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && onScreen(view) && ((TextView) view).getText().length() > 0) {
            texts.add(shownText((TextView) view).toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }

    /** The text that a text view shows: a password field's as its dots. */
    private static CharSequence shownText(TextView view) {
        return view.getTransformationMethod() instanceof PasswordTransformationMethod
                ? view.getTransformationMethod().getTransformation(view.getText(), view) : view.getText();
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            CharSequence text = shownText((TextView) view);
            if (view instanceof EditText && (text == null || text.length() == 0)) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                String shown = text.toString().replace('\n', ' ');
                out.println("   " + (view instanceof EditText ? "[" + shown + "]" : shown)
                        + (view.isFocused() ? "   <focus>" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
