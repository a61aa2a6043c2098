package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.user.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs LauncherActivity against the app server replacement and prints the
 * screen it ends on (activity and visible texts). -Dstart.signedIn=true signs up an account
 * (demo@example.com / demo123) first, so the start goes on to the home screen. Not part of the
 * test suite (its name is not a test's); run it with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppServer server = StartTesting.freshInstall();
        if (Boolean.getBoolean("start.signedIn")) {
            StartTesting.launch();
            SignInJobsTest.signUp(StartTesting.nextScreen(SignInActivity.class), server, "demo@example.com", "demo123");
            StartTesting.closeScreens();
        }
        StartTesting.launch();
        Activity screen = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || screen == null) {
            if (next == null) {
                StartTesting.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            StartTesting.waitFor(() -> true);
            Thread.sleep(1000);
            StartTesting.waitFor(() -> true);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
