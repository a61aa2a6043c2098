package com.torvarix.smarthome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.PermissionRequests;
import com.karumi.dexter.activity.PermissionRequestActivity;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Screens of the app's core that need no server: contacts, web page, photo picker. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    /** The phone's contacts, as the host's contacts provider would answer. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice", "138 1234 5678"});
            cursor.addRow(new Object[]{"Bob", "139 0000 1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickingAContactReturnsItsNameAndNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsActivity.start(caller, 20);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View alice = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.tv_name)).getText().toString());
        alice.findViewById(R.id.container_of_item).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Alice", shadow.getResultIntent().getStringExtra("name"));
        assertEquals("13812345678", shadow.getResultIntent().getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsTheUrlAndShowsItsTitle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, "http://127.0.0.1:8080/app/system/userAgreement?countryLang=EN");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/app/system/userAgreement?countryLang=EN", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "User agreement");
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals("User agreement", activity.getTitle().toString());
        assertTrue(titleBar.isShown());

        Activity empty = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aPhotoFromTheCameraComesBackCroppedToTheAskedSize() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/")).setup().get();
        final List<File> picked = new ArrayList<>();
        activity.takePhoto(true, 200, 100, new BaseActivity.ResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess(List<File> files) {
                picked.addAll(files);
            }
        });
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The host's camera app writes a 400x400 photo where it was asked to.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        Bitmap result = BitmapFactory.decodeFile(picked.get(0).getPath());
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
    }

    @Test
    public void aDeniedPermissionOffersTheSettingsAndIsCheckedAgainOnReturn() {
        final List<Boolean> answers = new ArrayList<>();
        PermissionRequests.Callback callback = new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean allGranted) {
                answers.add(allGranted);
            }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequests.requestMicrophone(caller, callback);
        ActivityController<PermissionRequestActivity> asking = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        asking.get().onRequestPermissionsResult(42, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(asking.get()).getNextStartedActivity().getAction());
        assertTrue(answers.isEmpty());

        // Allowed in the settings: coming back answers true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        asking.pause().resume();
        assertEquals(Arrays.asList(true), answers);
        assertTrue(asking.get().isFinishing());

        // Already granted: answered at once, nothing is asked.
        PermissionRequests.requestMicrophone(caller, callback);
        assertEquals(Arrays.asList(true, true), answers);

        // Denied and the prompt cancelled: false.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionRequests.requestMicrophone(caller, callback);
        PermissionRequestActivity again = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        again.onRequestPermissionsResult(42, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true, false), answers);
    }
}
