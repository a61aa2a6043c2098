package com.torvarix.smarthome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.AppConfig;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app from its screens against the app server replacement on this machine
 * (AppConfig.baseUrl, set by the build to a free port).
 */
public final class StartTesting {
    private static AppServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private StartTesting() {
    }

    /** The server, started once for all tests. */
    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            URI url = URI.create(AppConfig.baseUrl);
            File folder = Files.createTempDirectory("app-server").toFile();
            server = new AppServer(url.getPort(), AppInitializer.getAesKey(), AppInitializer.getAesIv(), folder);
            server.start();
        }
        return server;
    }

    /**
     * A fresh install: nobody signed in (the app keeps its signed-in user and lists in static
     * fields, which outlive one test), the permissions granted, the server running.
     */
    public static AppServer freshInstall() throws Exception {
        // The camera databases are opened once per process, in the data folder of the test that
        // first used them; each test has a folder of its own.
        for (Class<?> database : new Class<?>[]{com.torvarix.smarthome.database.CameraAlarmDatabase.class,
                com.torvarix.smarthome.database.CameraMediaDatabase.class}) {
            java.lang.reflect.Field instance = database.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Robolectric drops each test's main looper: a message fetch an earlier test left
        // unanswered would keep the message cache fetching for good.
        messageCacheFetching().set(null, false);
        com.torvarix.smarthome.api.AccountApi.signOut(RuntimeEnvironment.getApplication());
        com.torvarix.smarthome.config.AppPreferences.setLatestSendVerificationCodeTime(0);
        grantPermissions();
        return server();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the message cache has loaded and no fetch is out: while one is, the cache drops
     * later refreshes, and that fetch may be answered before a test's messages are sent.
     */
    public static void waitForMessageFetches() {
        waitFor(() -> {
            try {
                return com.torvarix.smarthome.config.AppPreferences.getLatestLoadSystemMessageTime() > 0
                        && !messageCacheFetching().getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Waits until no request to the app server is out: an answer to an older request that arrives
     * after a newer one (each request runs on a thread of its own) replaces the newer data.
     */
    public static void waitForRequests() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                thread -> thread.getClass().getName().equals("com.torvarix.smarthome.config.HttpClient$RequestTask")));
    }

    /** The message cache's flag for a fetch that is out, which no app code exposes. */
    private static java.lang.reflect.Field messageCacheFetching() throws ReflectiveOperationException {
        java.lang.reflect.Field fetching = com.torvarix.smarthome.config.MessageCache.class.getDeclaredField("isFetching");
        fetching.setAccessible(true);
        return fetching;
    }

    /** The next screen the app started (waiting for it), itself started and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextScreen(Class<T> expected) {
        Intent[] next = new Intent[1];
        // Intents for other apps (a gallery, a camera) have no component here and are passed over.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            fail("Expected " + expected.getSimpleName() + " but " + next[0].getComponent().getClassName() + " was started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]);
        screens.add(controller);
        return controller.setup().get();
    }

    /** The controller of a screen these helpers started, to send it to the background and back. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controllerOf(T screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError(screen + " was not started here");
    }

    /** Starts LauncherActivity as the launcher does and lets its splash time pass. */
    public static void launch() {
        screens.add(Robolectric.buildActivity(LauncherActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /** Closes every screen these helpers started, as when the app's task ends. */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

    }

    /** Clicks a view and lets Butter Knife's click debouncing settle. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The texts a person sees on the screen: every shown TextView's text. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
