package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.NoticeActivity;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the Me tab and the home screen's bell open, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    /** Signs a new account up, then starts the app again and returns its home screen. */
    private MainActivity signedIn(String email) {
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, email, "secret1");
        StartTesting.closeScreens();
        return relaunch();
    }

    private MainActivity relaunch() {
        StartTesting.launch();
        return nextScreen(MainActivity.class);
    }

    /** Opens the Me tab and taps one of its rows. */
    private static void openFromMe(MainActivity main, int id) {
        click(main.findViewById(R.id.btn_menu_3));
        click(main.findViewById(id));
    }

    @Test
    public void aNoticeOpensFromTheBellIsMarkedReadAndTheDotFollows() {
        signedIn("nia@example.com");
        StartTesting.closeScreens();
        server.sendMessage("nia@example.com", "Maintenance", "The service pauses at night.");
        MainActivity main = relaunch();
        View dot = main.findViewById(R.id.dot_of_notice);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.btn_messages));
        NoticeActivity notices = nextScreen(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) == 1);
        Screens.assertText("Maintenance", Screens.row(list, 0).findViewById(R.id.tv_text));
        Screens.tapRow(list, 0);
        NoticeDetailActivity detail = nextScreen(NoticeDetailActivity.class);
        assertTrue(visibleTexts(detail).contains("The service pauses at night."));
        waitFor(() -> dot.getVisibility() == View.GONE);
        assertEquals(0.5f, Screens.row(list, 0).findViewById(R.id.tv_text).getAlpha(), 0f);
    }
}
