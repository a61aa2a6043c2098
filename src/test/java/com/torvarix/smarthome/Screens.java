package com.torvarix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.UUID;

import org.hg.device.HomeSdkFacade;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens in Robolectric: taps, the next screen, results, dialogs, the Tuya stand-in. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; Butter Knife's debouncing re-enables clicks through the main looper. */
    public static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The title bar's right button (save, next). */
    public static void tapRight(Activity activity) {
        tap(((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2));
    }

    /** The item view of row position in the list. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps a row: its container_of_item, or the row itself. */
    public static void tapRow(RecyclerView list, int position) {
        View item = row(list, position);
        View container = item.findViewById(R.id.container_of_item);
        tap(container != null ? container : item);
    }

    /** Taps the row whose tv_text or tv_name shows text. */
    public static void pick(RecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            View item = row(list, i);
            for (int id : new int[]{R.id.tv_text, R.id.tv_name}) {
                android.widget.TextView label = item.findViewById(id);
                if (label != null && text.equals(label.getText().toString())) {
                    View container = item.findViewById(R.id.container_of_item);
                    tap(container != null ? container : label);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Starts the screen that from asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no screen was started", intent);
        shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result to the screen that started it. */
    public static void back(Activity screen, Activity caller) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Presses a button of the latest message dialog. */
    public static void answer(int which) {
        tap(dialog().getButton(which));
    }

    /** Types into the latest edit dialog and confirms. */
    public static void typeAndConfirm(String text) {
        AlertDialog dialog = dialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    public static android.app.Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    /** Signs a fresh account in to the Tuya stand-in. */
    public static void signIn() {
        HomeSdkFacade.logout(new com.tuya.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        HomeSdkFacade.setLoginInfo("86", "user-" + UUID.randomUUID(), "secret", "3");
    }

    public static HomeBean home() {
        HomeBean[] home = new HomeBean[1];
        HomeSdkFacade.queryHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        assertNotNull(home[0]);
        return home[0];
    }

    /** Pairs one device into the home: token, then the EZ activator. */
    public static DeviceBean pairDevice() {
        String[] token = new String[1];
        HomeSdkFacade.getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String value) {
                token[0] = value;
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
        idle();
        assertNotNull(token[0]);
        DeviceBean[] device = new DeviceBean[1];
        HomeSdkFacade.createActivator(RuntimeEnvironment.getApplication(), "wifi", "pw", token[0],
                ActivatorModelEnum.TY_EZ, 60, new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean bean) {
                        device[0] = bean;
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                });
        idle();
        assertNotNull(device[0]);
        return device[0];
    }

    public static void assertText(String expected, View view) {
        assertEquals(expected, ((android.widget.TextView) view).getText().toString());
    }
}
