package mint.steel.com.steelmint.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as its host: the manifest's launcher intent
 * (with -Dlaunch.data=URI and -Dlaunch.extras=KEY=VALUE,... if given), the splash timer and the
 * network calls to the server replacement run, the views named by -Dlaunch.tap=id,... are tapped
 * in turn, and each started activity is followed. It prints the activity and fragments showing
 * with their visible texts and writes target/launch.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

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
        for (String tap : System.getProperty("launch.tap", "").split(",")) {
            if (!tap.isEmpty()) {
                activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
                activity = settle(activity);
            }
        }
        System.out.println(describe(activity));
        System.out.println("Screen written to " + screenshot(activity, new File("target/launch.png")).getAbsolutePath());
    }

    /** Runs the main looper while the app's background calls answer, and follows started activities. */
    public static Activity settle(Activity activity) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(25);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        return activity;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity, its visible fragments and the texts on screen. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getName() + "\n");
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        out.append("Texts:");
        texts(activity.getWindow().getDecorView(), out);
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
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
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
}
