package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static com.torvarix.smarthome.StartTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.NoticeActivity;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.feedback.FeedbackActivity;
import com.torvarix.smarthome.activity.feedback.FeedbackDetailActivity;
import com.torvarix.smarthome.activity.feedback.FeedbackHistoriesActivity;
import com.torvarix.smarthome.activity.feedback.FeedbackTypeListActivity;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.activity.other.AboutUsActivity;
import com.torvarix.smarthome.activity.other.CameraMediaCenterActivity;
import com.torvarix.smarthome.activity.other.LocalStorageMediaCenterActivity;
import com.torvarix.smarthome.activity.other.MediaCenterActivity;
import com.torvarix.smarthome.activity.other.HelpCenterActivity1;
import com.torvarix.smarthome.activity.other.HelpDetailActivity;
import com.torvarix.smarthome.activity.other.MessageSettingsActivity;
import com.torvarix.smarthome.activity.other.ServiceAgreementActivity;
import com.torvarix.smarthome.activity.other.VersionIntruductionActivity;
import com.torvarix.smarthome.activity.user.ThirdPartyAccessServiceActivity;
import com.torvarix.smarthome.activity.other.SystemSettingsActivity;
import com.torvarix.smarthome.api.AppVersionApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.LatestVersionBean;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.UpdateVersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        SignInJobsTest.signUpFromStart(server, email);
        MainActivity main = relaunch();
        StartTesting.waitForMessageFetches();
        return main;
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
        signedIn("notices@example.com");
        StartTesting.closeScreens();
        server.sendMessage("notices@example.com", "Maintenance", "The service pauses at night.");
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

    private static Uri photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void feedbackWithThreeImagesIsSentAndItsDetailOpensFromTheHistory() throws Exception {
        MainActivity main = signedIn("feedback@example.com");
        openFromMe(main, R.id.btn_feedback);
        FeedbackTypeListActivity types = nextScreen(FeedbackTypeListActivity.class);
        RecyclerView typeList = types.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(typeList) == 3);
        Screens.pick(typeList, "App");
        FeedbackActivity feedback = nextScreen(FeedbackActivity.class);

        // Blank text is refused: nothing is sent and the screen stays.
        type(feedback, R.id.et_content, "   ");
        click(feedback.findViewById(R.id.btn_submit));
        assertFalse(feedback.isFinishing());

        click(feedback.findViewById(R.id.iv_img1));
        click(HomeJobsTest.find(Screens.popup().getContentView(), feedback.getString(R.string.pick_from_album)));
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        ClipData picked = ClipData.newRawUri("", photo("a.png"));
        picked.addItem(new ClipData.Item(photo("b.png")));
        picked.addItem(new ClipData.Item(photo("c.png")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(() -> feedback.findViewById(R.id.btn_delete3).getVisibility() == View.VISIBLE);
        type(feedback, R.id.et_content, "The app starts slowly.");
        click(feedback.findViewById(R.id.btn_submit));
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(feedback.isFinishing());

        Screens.tapRight(types);
        FeedbackHistoriesActivity histories = nextScreen(FeedbackHistoriesActivity.class);
        RecyclerView historyList = histories.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(historyList) == 1);
        Screens.tapRow(historyList, 0);
        FeedbackDetailActivity detail = nextScreen(FeedbackDetailActivity.class);
        assertTrue(visibleTexts(detail).containsAll(java.util.Arrays.asList("App", "The app starts slowly.")));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.container_imgs)).getChildCount());
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((android.widget.ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsClearTheCacheSwitchTheLanguageAndKeepTheMessageSwitches() throws Exception {
        MainActivity main = signedIn("me-settings@example.com");
        File photo = new File(AppConfig.takePhotoDir, "old.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[2048]);
        openFromMe(main, R.id.btn_system_settings);
        SystemSettingsActivity settings = nextScreen(SystemSettingsActivity.class);
        TextView cacheSize = settings.findViewById(R.id.tv_cache_size);
        assertFalse("0Bytes".equals(cacheSize.getText().toString()));
        click(settings.findViewById(R.id.btn_clear_cache));
        waitFor(() -> "0Bytes".equals(cacheSize.getText().toString()));
        assertFalse(photo.exists());

        click(settings.findViewById(R.id.btn_message_settings));
        MessageSettingsActivity messages = nextScreen(MessageSettingsActivity.class);
        int[] switches = {R.id.btn_device_notifications, R.id.btn_shared_devices, R.id.btn_family_invitation};
        int[] icons = {R.id.iv_device_notifications, R.id.iv_shared_devices, R.id.iv_family_invitation};
        for (int i = 0; i < 3; i++) {
            assertEquals(R.mipmap.ic_checkbox_checked, icon(messages, icons[i]));
            click(messages.findViewById(switches[i]));
        }
        MessageSettingsActivity again = org.robolectric.Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        for (int icon : icons) {
            assertEquals(R.mipmap.ic_checkbox_unchecked, icon(again, icon));
        }

        Locale before = Locale.getDefault();
        try {
            click(settings.findViewById(R.id.btn_language));
            Screens.tapRow((RecyclerView) Screens.latestDialog().findViewById(R.id.recycler_view), 2);
            Screens.assertText(settings.getString(R.string.language_cn), settings.findViewById(R.id.tv_language));
            // The next start is in Chinese, and the account is reloaded for the new locale.
            StartTesting.closeScreens();
            MainActivity chinese = relaunch();
            assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
            assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.getResources().getConfiguration().locale);
            waitFor(() -> !AppPreferences.isNeedReloadUserInfo());
        } finally {
            // The app's preferences outlive this test (the helper keeps the first Application's).
            AppPreferences.setDeviceNotifications(true);
            AppPreferences.setSharedDevices(true);
            AppPreferences.setFamilyInvitation(true);
            AppPreferences.setCurrentLanguage(0);
            StartTesting.closeScreens();
            relaunch();
            Locale.setDefault(before);
        }
    }

    /**
     * AppConfig's folders are fixed by the first test of the run, in that test's folder; the file
     * provider is told that they are this app's cache.
     */
    @SuppressWarnings("unchecked")
    private static void shareCacheDir() throws Exception {
        Class<?> type = Class.forName("androidx.core.content.FileProvider$SimplePathStrategy");
        java.lang.reflect.Constructor<?> create = type.getDeclaredConstructor(String.class);
        create.setAccessible(true);
        Object paths = create.newInstance("com.torvarix.smarthome.fileprovider");
        java.lang.reflect.Method addRoot = type.getDeclaredMethod("addRoot", String.class, File.class);
        addRoot.setAccessible(true);
        addRoot.invoke(paths, "cache", new File(AppConfig.cacheDir).getCanonicalFile());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<String, Object>) cache.get(null)).put("com.torvarix.smarthome.fileprovider", paths);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        signedIn("update@example.com");
        StartTesting.closeScreens();
        byte[] apk = new byte[50 * 1024];
        apk[0] = 'P';
        server.setLatestVersion("2.0", "Faster start", "app-2.0.apk", apk);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            shareCacheDir();
            MainActivity main = relaunch();
            waitFor(() -> Screens.latestDialog() instanceof UpdateVersionDialog && Screens.latestDialog().isShowing());
            UpdateVersionDialog dialog = (UpdateVersionDialog) Screens.latestDialog();
            Screens.assertText("v2.0", dialog.findViewById(R.id.tv_version_name));
            click(dialog.findViewById(R.id.tv_update));
            waitFor(() -> !dialog.isShowing());
            Screens.assertText("100%", dialog.findViewById(R.id.tv_progress));

            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.torvarix.smarthome.fileprovider", install.getData().getAuthority());
            assertEquals(apk.length, new File(AppConfig.cacheDir, "dato.apk").length());
        } finally {
            server.setLatestVersion("1.0", "First release", "app-1.0.apk", new byte[]{'P', 'K'});
        }
    }

    @Test
    public void theNoticeListCountsUnreadAndKeepsItsChecksWhenTheCacheRefreshes() {
        MainActivity main = signedIn("inbox@example.com");
        server.sendMessage("inbox@example.com", "First", "one");
        server.sendMessage("inbox@example.com", "Second", "two");
        MessageCache.invalidate();
        waitFor(() -> MessageCache.getUnreadCount() == 2);
        click(main.findViewById(R.id.btn_messages));
        NoticeActivity notices = nextScreen(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        Screens.tap(((ViewGroup) notices.findViewById(R.id.title_bar_of_notice)).getChildAt(2));
        Screens.tapRow(list, 0);
        assertEquals(R.mipmap.ic_checkbox_circle_checked_2, icon(Screens.row(list, 0)));

        server.sendMessage("inbox@example.com", "Third", "three");
        MessageCache.invalidate();
        waitFor(() -> Screens.rows(list) == 3);
        assertEquals(3, MessageCache.getUnreadCount());
        assertEquals(R.mipmap.ic_checkbox_circle_checked_2, icon(Screens.row(list, 0)));
        assertEquals(R.mipmap.ic_checkbox_circle_unchecked_2, icon(Screens.row(list, 2)));
        TextView selectAll = notices.findViewById(R.id.btn_select_all);
        Screens.assertText(notices.getString(R.string.select_all), selectAll);
        click(selectAll);
        Screens.assertText(notices.getString(R.string.deselect_all), selectAll);
        assertEquals(R.mipmap.ic_checkbox_circle_checked_2, icon(Screens.row(list, 2)));
    }

    @Test
    public void tickedNoticesAreDeletedAndTheDotFollows() {
        MainActivity main = signedIn("deleted@example.com");
        server.sendMessage("deleted@example.com", "First", "one");
        server.sendMessage("deleted@example.com", "Second", "two");
        MessageCache.invalidate();
        View dot = main.findViewById(R.id.dot_of_notice);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.btn_messages));
        NoticeActivity notices = nextScreen(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        Screens.tap(((ViewGroup) notices.findViewById(R.id.title_bar_of_notice)).getChildAt(2));
        Screens.tapRow(list, 0);
        click(notices.findViewById(R.id.btn_delete));
        waitFor(() -> Screens.rows(list) == 1);
        Screens.assertText("Second", Screens.row(list, 0).findViewById(R.id.tv_text));
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(notices.findViewById(R.id.btn_select_all));
        click(notices.findViewById(R.id.btn_delete));
        waitFor(() -> Screens.rows(list) == 0 && dot.getVisibility() == View.GONE);
    }

    private static int icon(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadReportsGrowingProgressOfTheWholeSizeOrItsError() throws Exception {
        byte[] file = new byte[35 * 1024];
        server.setLatestVersion("1.0", "First release", "app-1.0.apk", file);
        LatestVersionBean version = new LatestVersionBean();
        version.fileUrl = AppConfig.baseUrl + "/files/app-1.0.apk";
        List<long[]> progress = new ArrayList<>();
        File[] done = new File[1];
        String[] error = new String[1];
        org.hg.library.util.HttpApi.DownloadListener listener = new org.hg.library.util.HttpApi.DownloadListener() {
            @Override
            public void onProgress(long total, long current) {
                progress.add(new long[]{total, current});
            }

            @Override
            public void onComplete(File downloaded) {
                done[0] = downloaded;
            }

            @Override
            public void onError(String reason) {
                error[0] = reason;
            }
        };
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/app.apk");
        AppVersionApi.downloadLatestVersion(version, target, listener);
        waitFor(() -> done[0] != null);
        assertTrue(progress.size() > 1);
        for (int i = 0; i < progress.size(); i++) {
            assertEquals(file.length, progress.get(i)[0]);
            assertTrue(i == 0 || progress.get(i)[1] > progress.get(i - 1)[1]);
        }
        assertEquals(file.length, progress.get(progress.size() - 1)[1]);
        assertEquals(file.length, done[0].length());

        version.fileUrl = AppConfig.baseUrl + "/files/missing.apk";
        AppVersionApi.downloadLatestVersion(version, target, listener);
        waitFor(() -> error[0] != null);
        assertEquals("Server error:404", error[0]);
    }

    @Test
    public void helpCentreAboutUsAndThirdPartyServicesOpenFromMe() throws Exception {
        server.addProblem(1, "Camera", "The camera is offline", "Check its Wi-Fi and power.");
        MainActivity main = signedIn("help@example.com");
        openFromMe(main, R.id.btn_help_center);
        HelpCenterActivity1 help = nextScreen(HelpCenterActivity1.class);
        android.widget.ListView list = help.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Camera", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        waitFor(() -> "The camera is offline".equals(list.getItemAtPosition(0)));
        shadowOf(list).performItemClick(0);
        assertTrue(visibleTexts(nextScreen(HelpDetailActivity.class)).contains("Check its Wi-Fi and power."));

        openFromMe(main, R.id.btn_third_party_access_services);
        ThirdPartyAccessServiceActivity services = nextScreen(ThirdPartyAccessServiceActivity.class);
        Screens.assertText(AppPreferences.getLoginUser().tuyaUsername, services.findViewById(R.id.tv_smart_home_account));

        openFromMe(main, R.id.btn_about_us);
        AboutUsActivity about = nextScreen(AboutUsActivity.class);
        Screens.assertText("1.0", about.findViewById(R.id.tv_version));
        click(about.findViewById(R.id.btn_version_introduction));
        assertTrue(visibleTexts(nextScreen(VersionIntruductionActivity.class)).contains(about.getString(R.string.version_introduction)));
        click(about.findViewById(R.id.btn_service_agreement));
        ServiceAgreementActivity agreement = nextScreen(ServiceAgreementActivity.class);
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(AppConfig.baseUrl + "/app/system/userAgreement?countryLang=EN", page);
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("User agreement"));
        }
    }

    private static CameraMediaBean saveMedia(String did, int type, File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[16]);
        CameraMediaBean media = new CameraMediaBean();
        media.userId = AppPreferences.getLoginUser().id;
        media.did = did;
        media.mediaType = type;
        media.filePath = file.getPath();
        media.ctime = System.currentTimeMillis();
        CameraMediaDatabase.getInstance().saveMedia(media);
        return media;
    }

    @Test
    public void theMediaCentreListsACamerasSnapshotsAndVideosAndOpensThem() throws Exception {
        signedIn("media@example.com");
        StartTesting.closeScreens();
        server.addDevice("media@example.com", 1, "VIEW-000288-MJDSP", "Front camera");
        MainActivity main = relaunch();
        waitFor(() -> !AppInitializer.deviceList.isEmpty());
        CameraMediaBean snapshot = saveMedia("VIEW-000288-MJDSP", 1, new File(AppConfig.cameraPicturesDir, "snap.jpg"));
        CameraMediaBean video = saveMedia("VIEW-000288-MJDSP", 2, new File(AppConfig.cameraVideosDir, "clip.mp4"));
        saveMedia("VIEW-000999-OTHER", 1, new File(AppConfig.cameraPicturesDir, "other.jpg"));

        openFromMe(main, R.id.btn_media_center);
        MediaCenterActivity centre = nextScreen(MediaCenterActivity.class);
        click(centre.findViewById(R.id.btn_local_storage));
        CameraMediaCenterActivity cameras = nextScreen(CameraMediaCenterActivity.class);
        android.widget.ListView list = cameras.findViewById(R.id.list_view);
        assertEquals("Front camera", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        LocalStorageMediaCenterActivity media = nextScreen(LocalStorageMediaCenterActivity.class);
        androidx.viewpager.widget.ViewPager pages = media.findViewById(R.id.view_pager);
        RecyclerView snapshots = (RecyclerView) pages.getChildAt(0);
        RecyclerView videos = (RecyclerView) pages.getChildAt(1);
        assertEquals(1, Screens.rows(snapshots));
        assertEquals(1, Screens.rows(videos));

        click(Screens.row(snapshots, 0).findViewById(R.id.iv_image));
        org.hg.library.activity.GalleryActivity gallery = nextScreen(org.hg.library.activity.GalleryActivity.class);
        assertEquals(java.util.Collections.singletonList(snapshot.filePath), gallery.getIntent().getStringArrayListExtra("paths"));

        pages.setCurrentItem(1);
        click(Screens.row(videos, 0).findViewById(R.id.iv_image));
        Intent play = shadowOf(media).getNextStartedActivity();
        assertEquals(org.hg.videoplayer.activity.VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.filePath, play.getStringExtra("url"));

        // The camera's SD card: the same camera list opens its recordings.
        click(centre.findViewById(R.id.btn_camera_sd_card));
        CameraMediaCenterActivity sdCameras = nextScreen(CameraMediaCenterActivity.class);
        shadowOf((android.widget.ListView) sdCameras.findViewById(R.id.list_view)).performItemClick(0);
        Intent records = shadowOf(sdCameras).getNextStartedActivity();
        assertEquals(com.torvarix.smarthome.activity.camera.CameraSDRecordListActivityNew.class.getName(), records.getComponent().getClassName());
        assertEquals("VIEW-000288-MJDSP", ((com.torvarix.smarthome.bean.DeviceOrAuthBean) records.getSerializableExtra("bean")).equipmentDid);
    }

    @Test
    public void aCamerasMediaOpensOnTheVideosTab() {
        MainActivity main = signedIn("media-videos@example.com");
        LocalStorageMediaCenterActivity.startAtVideos(main, "VIEW-000288-MJDSP");
        LocalStorageMediaCenterActivity media = nextScreen(LocalStorageMediaCenterActivity.class);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) media.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
