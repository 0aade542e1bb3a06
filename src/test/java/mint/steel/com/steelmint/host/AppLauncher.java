package mint.steel.com.steelmint.host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as its host: the manifest's launcher intent
 * (with -Dlaunch.data=URI and -Dlaunch.extras=KEY=VALUE,... if given), the splash timer and the
 * network calls to the server replacement run, then the steps of -Dlaunch.tap=STEP,STEP,... run in
 * turn as a user makes them: a view id (tapped), text:Shown text (the view showing that text or
 * content description, touched where it is on the screen, scrolled into sight first), ID=some text
 * (typed into that field), back (the Back key), relaunch (the app closed and opened again from
 * the launcher) and notification (taps the notification posted last). With -Dlaunch.push=KEY=VALUE,...
 * the host, as FCM, delivers that data message to the app's messaging service once the start has
 * settled, before the steps. A dialog, bottom sheet or popup that is up is
 * the screen the steps act on. Started activities are followed as one task, as Android keeps it.
 * It prints a line after each step (with the toast it brought, if any), then the activity, fragments and texts showing, and writes
 * target/launch.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** The task's activities, the top last, with their started-for-result request codes. */
    private static final Deque<Entry> TASK = new ArrayDeque<>();
    private static Application taskOwner;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String data = System.getProperty("launch.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = settle(start(intent));
        if (!System.getProperty("launch.push", "").isEmpty()) {
            System.out.println("Push delivered, notification posted: " + push(activity, System.getProperty("launch.push").split(",")));
        }
        // A comma inside {...} (a QR code's JSON typed into the scanner) or written \\, doesn't end the step.
        activity = run(activity, System.getProperty("launch.tap", "").split("(?<!\\\\),(?![^{]*})"));
        System.out.println(describe(activity));
        System.out.println("Screen written to " + screenshot(activity, new File("target/launch.png")).getAbsolutePath());
    }

    /** Runs the steps in turn, each settled and printed in one line; returns the activity on top. */
    public static Activity run(Activity activity, String... steps) throws Exception {
        for (String step : steps) {
            if (!step.isEmpty()) {
                step = step.replace("\\,", ",");
                int toasts = ShadowToast.shownToastCount();
                activity = settle(step(activity, step));
                System.out.println("> " + step + "  ->  " + where(activity)
                        + (ShadowToast.shownToastCount() > toasts ? "  (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
            }
        }
        return activity;
    }

    /** Runs one step on the screen showing (the activity, or a dialog or popup over it). */
    public static Activity step(Activity activity, String step) {
        View screen = screen(activity);
        if (step.equals("relaunch")) {
            return start(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), -1);
        } else if (step.equals("back")) {
            long now = SystemClock.uptimeMillis();
            screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else if (step.equals("notification")) {
            List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
            if (posted.isEmpty()) {
                throw new AssertionError("Step " + step + ": no notification posted\n" + describe(activity));
            }
            try {   // the user taps it in the shade: the host starts the intent it carries
                return start(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("text:")) {
            tap(activity, find(activity, step, step.substring("text:".length()).trim()));
        } else if (step.contains("=")) {
            View field = byId(activity, screen, step, step.substring(0, step.indexOf('=')));
            if (!(field instanceof TextView)) {
                field = first(field, EditText.class);
            }
            if (field == null) {
                throw new AssertionError("Step " + step + ": no field to type into\n" + describe(activity));
            }
            field.requestFocus();
            for (char c : step.substring(step.indexOf('=') + 1).toCharArray()) {
                ((TextView) field).getEditableText().append(c);
            }
        } else {
            tap(activity, byId(activity, screen, step, step));
        }
        return activity;
    }

    private static View byId(Activity activity, View screen, String step, String name) {
        Context context = activity.getApplicationContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) {
            id = context.getResources().getIdentifier(name, "id", "android");
            view = id == 0 ? null : screen.findViewById(id);
        }
        if (view == null || !view.isShown()) {
            throw new AssertionError("Step " + step + ": no view " + name + " on the screen\n" + describe(activity));
        }
        return view;
    }

    /** The shown view with that text or content description; scrolls the screen's lists (down, then up) as a user looks for it. */
    private static View find(Activity activity, String step, String text) {
        // Down first; a list at its end is searched upwards (a picker opens at its selection).
        for (int scrolls = 0, direction = 1; scrolls < 40; scrolls++) {
            List<View> found = new ArrayList<>();
            matching(screen(activity), text, found);
            found.removeIf(AppLauncher::covered);
            for (View view : found) {
                if (middleShown(view)) {
                    return view;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
            List<View> lists = new ArrayList<>();
            scrollable(screen(activity), lists, direction);
            if (lists.isEmpty() && direction > 0) {
                scrollable(screen(activity), lists, direction = -1);
            }
            if (lists.isEmpty()) {
                break;
            }
            for (View list : lists) {
                int by = direction * list.getHeight() * 3 / 4;
                if (list instanceof AbsListView) {
                    ((AbsListView) list).scrollListBy(by);
                } else {
                    list.scrollBy(0, by);
                }
            }
            idle();
        }
        throw new AssertionError("Step " + step + ": nothing shows \"" + text + "\"\n" + describe(activity));
    }

    private static void matching(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)
                || view.getContentDescription() != null && view.getContentDescription().toString().trim().equalsIgnoreCase(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                matching(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static void scrollable(View view, List<View> lists, int direction) {
        if (!view.isShown()) {
            return;
        }
        if (view.canScrollVertically(direction)) {
            lists.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollable(((ViewGroup) view).getChildAt(i), lists, direction);
            }
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with that id in the row that shows the label. */
    public static <T extends View> T beside(View view, String label, int id) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return view.findViewById(id);
            }
            T found = beside(child, label, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap: down and up at the view's middle, in its window, after scrolling it wholly into sight (a bottom sheet dragged up). */
    private static void tap(Activity activity, View view) {
        Rect shown = new Rect();
        if (!middleShown(view) || !view.getGlobalVisibleRect(shown) || shown.height() < view.getHeight()) {   // hidden, or cut at an edge
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
        }
        for (View sheet = view; !middleShown(view) && sheet.getParent() instanceof View; sheet = (View) sheet.getParent()) {
            if (sheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior() instanceof BottomSheetBehavior) {
                BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);   // dragged up, as a user does
                idle();
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
        event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Whether something a user sees lies over the view's middle: a view with a background or one
     * that takes taps, drawn above it, or an open drawer over the content it is in.
     */
    private static boolean covered(View view) {
        for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent.getParent() instanceof DrawerLayout && ((DrawerLayout) parent.getParent()).isDrawerOpen(GravityCompat.START)
                    && ((DrawerLayout.LayoutParams) parent.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return true;
            }
        }
        if (!middleShown(view)) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View top = top(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        for (View up = top; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up == view) {
                return false;
            }
        }
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up == top) {
                return false;
            }
        }
        return true;
    }

    /** The view drawn on top at that point of its window, of those that show a background or take taps. */
    private static View top(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = top(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() || view.isLongClickable() || view.getBackground() != null ? view : null;
    }

    /** Whether the view's middle, where a finger touches it, shows in its window. */
    private static boolean middleShown(View view) {
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getGlobalVisibleRect(shown) && shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Runs the main looper for 200 ms and draws the windows, as a display does (scrolls and slides move on drawing). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The window on top for this activity: its last dialog or popup that is showing, else its own. */
    public static View screen(Activity activity) {
        View top = activity.getWindow().getDecorView();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != top && root.isShown() && owner(root.getContext()) == activity) {
                top = root;
            }
        }
        return top;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Runs the main looper while the app's background calls answer, and keeps the task as Android
     * does: a started activity goes on top (a cleared task or top first), a finished one goes and
     * hands its result back to the one below, which comes back to the front. Returns the top.
     */
    public static Activity settle(Activity activity) throws Exception {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(activity).getNextStartedActivity();
                Intent intent = next.intent;
                ResolveInfo target = intent.getComponent() == null
                        ? activity.getPackageManager().resolveActivity(intent, 0) : null;
                if (target != null && target.activityInfo.packageName.equals(activity.getPackageName())) {
                    intent = new Intent(intent).setClassName(activity, target.activityInfo.name);
                }
                if (intent.getComponent() != null) {
                    activity = start(intent, next.requestCode);
                } else {
                    System.out.println("Intent for another app: " + intent + " " + intent.getExtras());
                }
            }
            activity = finishFinished(activity);
        }
        return activity;
    }

    private static Activity finishFinished(Activity activity) {
        for (Entry entry : new ArrayList<>(TASK)) {
            Activity finishing = entry.controller.get();
            if (!finishing.isFinishing() || TASK.size() == 1 && finishing == activity) {
                continue;
            }
            boolean wasTop = TASK.peekLast() == entry;
            TASK.remove(entry);
            if (!entry.stopped) {
                entry.controller.pause().stop();
            }
            entry.controller.destroy();
            if (wasTop && !TASK.isEmpty()) {
                Entry below = TASK.peekLast();
                if (entry.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(entry.intent,
                            shadowOf(finishing).getResultCode(), shadowOf(finishing).getResultIntent());
                }
                below.controller.restart().resume().postResume();
                below.stopped = false;
                activity = below.controller.get();
            }
        }
        return activity;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start(intent, -1);
    }

    private static Activity start(Intent intent, int requestCode) {
        if (taskOwner != RuntimeEnvironment.getApplication()) {
            TASK.clear();
            taskOwner = RuntimeEnvironment.getApplication();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && TASK.stream().anyMatch(e -> e.controller.get().getClass() == type);
        while (!TASK.isEmpty() && (clearTask || clearTop)) {
            Entry gone = TASK.removeLast();
            clearTop = gone.controller.get().getClass() != type;
            if (!gone.stopped) {
                gone.controller.pause().stop();
            }
            gone.controller.destroy();
        }
        if (!TASK.isEmpty() && !TASK.peekLast().stopped) {
            TASK.peekLast().controller.pause().stop();
            TASK.peekLast().stopped = true;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        TASK.addLast(new Entry(controller, intent, requestCode));
        return controller.get();
    }

    /** One line: the activity, its visible fragments and the dialog or popup up, if any. */
    public static String where(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            StringBuilder shown = new StringBuilder();
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), shown);
            out.append(shown.toString().replace("Fragment: ", " / ").replace("\n", ""));
        }
        View screen = screen(activity);
        if (screen != activity.getWindow().getDecorView()) {
            StringBuilder texts = new StringBuilder();
            texts(screen, texts);
            out.append("  [window over it: ").append(texts.toString().trim().split("\n")[0]).append(" ...]");
        }
        return out.toString();
    }

    /** The app started from its launcher intent, the walkthrough skipped (Home), then the steps. */
    public static Activity home(String... steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return run(run(settle(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))), "coachmark_skip"), steps);
    }

    /** Fails unless each text stands on a line of its own in what the screen shows ({@link #describe}). */
    public static void assertShows(Activity activity, String... texts) {
        String shown = describe(activity) + "\n";
        for (String text : texts) org.junit.Assert.assertTrue(text + " in\n" + shown, shown.contains("\n  " + text + "\n"));
    }

    /** The activity, its visible fragments and the texts on screen (a dialog's or popup's when one is up). */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getName() + "\n");
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        View screen = screen(activity);
        if (screen != activity.getWindow().getDecorView()) {
            out.append("Window over it: ").append(screen.getClass().getName()).append('\n');
        }
        out.append("Texts:");
        texts(screen, out);
        return out.toString();
    }

    private static void fragments(List<Fragment> fragments, StringBuilder out) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                out.append("Fragment: ").append(fragment.getClass().getName()).append('\n');
                fragments(fragment.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            out.append("\n  [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = screen(activity);
        int width = 480, height = 960;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    /**
     * FCM's part, as the host: finds the app's messaging service by its intent filter, as FCM does,
     * and delivers it a data message of KEY=VALUE pairs. Returns the texts of the notification the
     * app posted for it, if any.
     */
    public static String push(Context context, String... data) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("host@fcm.googleapis.com");
        for (String pair : data) {
            if (pair.contains("=")) {
                message.addData(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        int before = shadowOf(notifications).size();
        messagingService(context).onMessageReceived(message.build());
        idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        if (posted.size() == before) {
            return "none";
        }
        List<String> texts = new ArrayList<>();
        texts(posted.get(posted.size() - 1).contentView.apply(context.getApplicationContext(), null), texts);   // as the shade shows it
        return String.join(" / ", texts);
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The app's FirebaseMessagingService, created as the system creates a service. */
    public static FirebaseMessagingService messagingService(Context context) throws ClassNotFoundException {
        ResolveInfo service = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        return (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
    }
}
