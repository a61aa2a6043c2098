package com.example.test_voice_transfer;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.smarteye.SEAT_API;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采用声波配网
 */
public class MainActivity extends Activity implements TimerRefresh.TimerListener, SEAT_API.IMsgConfigOK {
    private static final String TAG = "voice";
    WifiManager wifiManager;

    // UI
    EditText ssidEdit = null;
    EditText pwdEdit = null;
    EditText modeEdit = null;
    Button configButton = null;
    ImageView wifiImage = null;

    // SmartEye SDK
    SEAT_API seatApi = null;
    /**
     * One-element array so SEAT_Create can write the handle back. seatHandle[0] goes to every
     * later call, and the whole array goes to SEAT_Destroy.
     */
    int[] seatHandle = new int[1];

    // Message
    public static final int MSG_IDLE = 1;
    public static final int MSG_START_TIMER = 2;
    public static final int MSG_STOP_TIMER = 3;
    public static final int MSG_SHOW_MESSAGE = 4;

    // Member data
    TimerRefresh timer = new TimerRefresh(this);
    /** Runs each click's sound-wave rounds off the UI thread, one click after the other. */
    ExecutorService configExecutor = Executors.newSingleThreadExecutor();
    public static Context activityContext = null;

    public MainActivity() {
        super();
    }

    // region Wifi Configure

    private int getSecurityType(String capabilities) {
        // Tests run most specific first. "WPA2" also contains "WPA", so the WPA2 checks must come
        // before the WPA ones. WPA2-PSK with TKIP gives 8, without TKIP 9; WPA-PSK with TKIP 6,
        // without 7; WEP 5; anything else 0.
        if (capabilities.contains("WPA2")&&capabilities.contains("PSK")&&capabilities.contains("TKIP"))
            return 8;
        else if(capabilities.contains("WPA2")&&capabilities.contains("PSK"))
            return 9;
        else if(capabilities.contains("WPA")&&capabilities.contains("PSK")&&capabilities.contains("TKIP"))
            return 6;
        else if(capabilities.contains("WPA")&&capabilities.contains("PSK"))
            return 7;
        else if(capabilities.contains("WEP"))
            return 5;
        else
            return 0;
    }

    /**
     * Returns 0x0F when there is no scan list or no entry matches the SSID exactly. The first
     * matching entry decides. context is not used.
     */
    public int lookupSecurityType(Context context, String ssid)  {
        List<ScanResult> list = wifiManager.getScanResults();
        if(list==null)
            return 0x0F;
        for (ScanResult scResult : list) {
            // Entries with an empty SSID never match, even when ssid is empty.
            if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(ssid)) {
                return getSecurityType(scResult.capabilities);
            }
        }
        return 0x0F;
    }

    protected void bindViews() {
        // EditText
        ssidEdit = (EditText) this.findViewById(R.id.config_wifi_ssid);
        pwdEdit = (EditText) findViewById(R.id.config_wifi_pwd);
        modeEdit = (EditText) findViewById(R.id.config_wifi_mode);

        // Button
        configButton = (Button) findViewById(R.id.config_wifi_btn);
        configButton.setOnClickListener(configClickListener);

        // Image
        wifiImage = (ImageView) findViewById(R.id.img_wifi);
    }
    private View.OnClickListener configClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.config_wifi_btn) {
                String szssid = ssidEdit.getText().toString();
                String szpwd = pwdEdit.getText().toString();

                // Check SSID
                if (szssid.length() == 0)
                    return;
                // Lengths handed to the SDK are these byte counts, which exceed the character
                // counts for non-ASCII names or passwords.
                byte[] ssid = szssid.getBytes();
                byte[] pwd = szpwd.getBytes();

                String strText = String.format("Configuring(%s)...", new Object[]{szssid});
                Toast.makeText(MainActivity.this, strText, Toast.LENGTH_LONG).show();
                System.out.println(TAG + "] " + strText);

                int wtype;
                try {
                    wtype = Integer.parseInt(modeEdit.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }

                // Repeat 2 times
                configExecutor.execute(new Runnable() {
                    public void run() {
                        for (int i = 0; i < 2; i++) {
                            // Start
                            seatApi.SEAT_Start(seatHandle[0]);

                            // (hdl, 类型, ssid, ssidlen, pwd, pwdlen, wtype, senditems, extdata, extdatalen)
                            // Passed as the extra data; its length is taken from the byte array, not the
                            // string.
                            byte[] bKey = "VIEW-000288-MJDSP".getBytes();
                            // Argument order follows the comment above. The mode comes from modeEdit, and
                            // a blank or non-numeric mode ends the click before any round. Each of the two
                            // rounds is Start, write, Stop.
                            int size = seatApi.SEAT_WriteSSIDWiFi2(seatHandle[0], 2, ssid, ssid.length, pwd, pwd.length, wtype, null, bKey, bKey.length);
                            System.out.println(TAG + "]  SEAT_WriteSSIDWiFi2(.)=" + size);

                            // Stop
                            seatApi.SEAT_Stop(seatHandle[0]);
                            try {
                                // Two rounds with a 2 s pause each take at least 4 s on configExecutor;
                                // the handler returns at once.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }// loop
                    }
                });

            }// id
        }// onClick

    };
    // region Message

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_IDLE and any unknown code do nothing.
            switch (msg.what) {
                case MSG_START_TIMER:
                    // Period 1000 ms. A repeat MSG_START_TIMER while the timer runs is ignored by
                    // TimerRefresh.start.
                    timer.start(1000);
                    break;
                case MSG_STOP_TIMER:
                    timer.stop();
                    break;
                case MSG_SHOW_MESSAGE:
                    // msg.obj must be a String or the cast throws; a null obj is shown as "null".
                    String strText = String.format("%s", (String) msg.obj);
                    Toast.makeText(MainActivity.this, strText, Toast.LENGTH_LONG).show();
                    break;
                case MSG_IDLE:
                    break;
            }// switch
        }// handleMessage

    };

    /**
     * Send command
     *
     * @param cMsg
     */
    public void sendMessageWhat(int cMsg) {
        // Pooled Message; handleMessage runs on the thread that created messageHandler, whichever
        // thread sends.
        Message msg = messageHandler.obtainMessage();
        msg.what = cMsg;
        messageHandler.sendMessage(msg);
    }// sendMessageWhat

    // endregion Message

    // region Implements TimerRefresh.TimerListener interface
    public void onTimerUpdate() {
        System.out.println("onTimerUpdate");
    }

    // endregion Implements TimerRefresh.TimerListener  interface

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        bindViews();

        // Preset
        ssidEdit.setText("2F451TP-LINK_soft");
        pwdEdit.setText("YOUR_WIFI_PASSWORD");
        modeEdit.setText("6");

        // SmarkEye SDK
        activityContext = this;
        seatApi = new SEAT_API();
        seatApi.SEAT_Init(2, 2);
        // SEAT_Create fills seatHandle[0]. Callbacks are set only on a non-negative return.
        int ireturn = seatApi.SEAT_Create(seatHandle, 2, 1);
        if (ireturn >= 0) {
            seatApi.SEAT_SetCallback(seatHandle[0], 100);
            seatApi.SEAT_SetCallbackConfigOK(1);// Set callback
        }
    }// onCreate

    @Override
    protected void onDestroy() {
        // Queued rounds are dropped and a sleeping one ends, so no round starts once the SDK is let go.
        configExecutor.shutdownNow();
        // Teardown runs in reverse of setup: smart link and timer first, then Destroy before
        // DeInit, then super.
        seatApi.SEAT_SmartlinkStop();// Stop smart link service

        // SmarkEye SDK
        timer.stop();
        seatApi.SEAT_Destroy(seatHandle);
        seatApi.SEAT_DeInit();

        super.onDestroy();
    }// onDestroy
    // endregion Lifecycle

    // region implements SEAT_API.IMsgConfigOK
    public void showMessage(String str) {
        // Routes the SDK text through the handler so the toast is shown on the handler's thread,
        // whatever thread calls in.
        Message msg = messageHandler.obtainMessage();
        msg.what = MSG_SHOW_MESSAGE;
        msg.obj = str;
        messageHandler.sendMessage(msg);
    }// showMessage
    // endregion implements SEAT_API.IMsgConfigOK
}
