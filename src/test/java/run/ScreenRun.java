package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dps.server.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs one screen in Robolectric and prints what it shows (README: "Running a screen").
 * -Dscreen=activity class, -Dinput=id=text;id=text (typed into those views), -Dclicks=id,id
 * (tapped in turn, waiting -Dwait milliseconds after each, 1000 by default); -DpushServer=true
 * runs the push-server replacement on this machine meanwhile. Not part of the test suite: run it
 * with -Dtest=ScreenRun. The app and each test bench (benches/<name>) run it against their own
 * manifest; only the one that declares the screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRun {

    @Test
    public void run() throws Exception {
        PushServer pushServer = Boolean.getBoolean("pushServer") ? new PushServer() : null;
        try {
            show();
        } finally {
            if (pushServer != null) {
                pushServer.close();
            }
        }
    }

    private void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            app.getPackageManager().getActivityInfo(new ComponentName(app, System.getProperty("screen")), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        long wait = Long.parseLong(System.getProperty("wait", "1000"));
        for (String pair : split(System.getProperty("input", ""), ";")) {
            String[] parts = pair.split("=", 2);
            ((EditText) activity.findViewById(id(parts[0]))).setText(parts[1]);
        }
        for (String click : split(System.getProperty("clicks", ""), ",")) {
            activity.findViewById(id(click)).performClick();
            settle(wait);
        }
        settle(wait);
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static String[] split(String value, String separator) {
        return value.isEmpty() ? new String[0] : value.split(separator);
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + name + ((TextView) view).getText().toString().trim().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
