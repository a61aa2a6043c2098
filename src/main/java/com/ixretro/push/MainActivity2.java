/*
 * Test screen that drives two push paths from ten buttons: DPS through the PushSubscriber
 * singleton and FCM through the PushClient instance, which each FCM branch gets with the tag
 * "ToSeeDebug" and the stored FCM_TOKEN. onClick reads the DID and channel fields and dispatches
 * on the view id. Each result callback builds its text and posts an append to infoView through
 * handler. onCreate wires the buttons, starts DPS_Service and logs both library versions. onResume
 * calls PushManager.restart each time the screen comes to the foreground.
 */
package com.ixretro.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.ppcs_api.PushManager;
import com.ixretro.config.R;
import com.ixretro.listener.FlagChangeCallback;
import com.ixretro.listener.FlagResultCallback;
import com.ixretro.listener.FlagUpdateCallback;
import com.ixretro.listener.MapResultCallback;
import com.ixretro.storage.PreferenceStore;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.PushClient;
import com.ixretro.tocopush.PushSubscriber;

import java.util.Iterator;
import java.util.Map;

public class MainActivity2 extends AppCompatActivity implements View.OnClickListener  {

    private EditText  devDidInput;
    private EditText  eventChannelInput;
    private Button dpsInitButton;
    private Button dpsDeinitButton;
    private Button dpsSubButton;
    private Button dpsUnsubButton;
    private Button fcmInitButton;
    private Button fcmDeinitButton;
    private Button fcmSubButton;
    private Button fcmUnsubButton;
    private Button dpsChkButton;
    private Button fcmChkButton;
    private TextView infoView;
    private String logTag = "push";
    /**
     * Created while the activity is constructed on the UI thread, so it is bound to that thread's
     * Looper. Every infoView update from a push callback is posted through it.
     */
    private Handler handler = new Handler();

    /**
     * Single listener for all ten buttons; the view id picks the branch. The DID field is passed
     * as typed, and the DPS and FCM singletons are fetched again on every click.
     */
    @Override
    public void onClick(View view) {
        // Read on every click, even for init and deinit. Empty text means channel 0. Non-numeric
        // text is reported and stops only the buttons that use the channel.
        final String textFacility = eventChannelInput.getText().toString();
        int iFacility = 0;
        boolean badFacility = false;
        try {
            // Worked values: "12" gives channel 12; "abc" and "99999999999" (too large for int)
            // both throw NumberFormatException and set badFacility.
            if (!textFacility.equals("")) {
                iFacility = Integer.parseInt(textFacility);
            }
        } catch (NumberFormatException e) {
            badFacility = true;
        }

        int viewid = view.getId();
        // The init and deinit buttons take no channel, so a bad channel blocks them not. For
        // example, "abc" with dps_sub prints "Invalid channel : abc" and returns, while the same
        // text with dps_init goes on to init.
        if (badFacility && viewid != R.id.dps_init && viewid != R.id.dps_deinit
                && viewid != R.id.fcm_init && viewid != R.id.fcm_deinit) {
            infoView.append("Invalid channel : " + textFacility + "\n");
            return;
        }
        if (viewid == R.id.dps_init) {
            // The result only reaches the screen through handler.post, so the append runs on the
            // UI thread whatever thread calls onFlagResult.
            PushSubscriber.getInstance(getApplicationContext()).init(new FlagResultCallback() {
                @Override
                public void onFlagResult(final boolean flagResult, final int errorNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoView.append("DPS Init " + (flagResult ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                        }
                    });
                }
            });
        }
        else if (viewid == R.id.dps_deinit) {
            // deInit returns no status here, so the message is queued right after the call and
            // carries no result code.
            PushSubscriber.getInstance(getApplicationContext()).deInit();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    infoView.append("DPS DeInit\n");
                }
            });
        }
        else if (viewid == R.id.dps_sub) {
            // Subscribes the typed DID on channel iFacility. Success and errorNo come back through
            // onFlagChanged.
            PushSubscriber.getInstance(getApplicationContext()).subscribe(devDidInput.getText().toString(),
                    iFacility, new FlagChangeCallback() {
                        @Override
                        public void onFlagChanged(final boolean flagChanged, final int errorNo) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoView.append("DPS Subscribe " + (flagChanged ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                                }
                            });

                        }
                    });
        }
        else if (viewid == R.id.dps_unsub) {
            PushSubscriber.getInstance(getApplicationContext()).unsubscribe(devDidInput.getText().toString(),
                    iFacility, new FlagUpdateCallback() {
                        @Override
                        public void onFlagUpdated(final boolean flagUpdated, final int errorNo) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoView.append("DPS UnSubscribe " + (flagUpdated ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                                }
                            });

                        }
                    });
        }
        else if (viewid == R.id.fcm_init) {
            // This branch only registers an init callback on the FCM client instance. The report
            // appears whenever the client invokes it.
            PushClient.getInstance(getApplicationContext(), "ToSeeDebug",
                    PreferenceStore.getString(getApplicationContext(), "FCM_TOKEN")).setInitCallback(new FlagResultCallback() {
                @Override
                public void onFlagResult(final boolean flagResult, final int errorNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoView.append("FCM Init " + (flagResult ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                        }
                    });
                }
            }
            );
        }
        else if (viewid == R.id.fcm_deinit) {
            // Uses the same tag and the FCM_TOKEN read from PreferenceStore as the other FCM
            // branches.
            PushClient.getInstance(getApplicationContext(), "ToSeeDebug",
                    PreferenceStore.getString(getApplicationContext(), "FCM_TOKEN")).deInit();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    infoView.append("FCM DeInit\n");
                }
            });
        }
        else if (viewid == R.id.fcm_sub) {
            PushClient.getInstance(getApplicationContext(), "ToSeeDebug",
                    PreferenceStore.getString(getApplicationContext(), "FCM_TOKEN")).subscribeAsync(
                            devDidInput.getText().toString(), iFacility, new FlagChangeCallback() {
                        @Override
                        public void onFlagChanged(final boolean flagChanged, final int errorNo) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoView.append("FCM Subscribe " + (flagChanged ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                                }
                            });
                        }
                    });
        }
        else if (viewid == R.id.fcm_unsub) {
            PushClient.getInstance(getApplicationContext(), "ToSeeDebug",
                    PreferenceStore.getString(getApplicationContext(), "FCM_TOKEN")).unsubscribeAsync(
                    devDidInput.getText().toString(), iFacility, new FlagUpdateCallback() {
                @Override
                public void onFlagUpdated(final boolean flagUpdated, final int errorNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoView.append("FCM UnSubscribe " + (flagUpdated ? "成功" : "失败") + " , ret : " + errorNo + "\n");
                        }
                    });
                }
            });
        }
        else if (viewid == R.id.dps_chk) {
            // DPS query. The callback turns the returned map into "( did : key , sub_chan : value
            // )" pairs, each followed by " ||| ".
            PushSubscriber.getInstance(getApplicationContext()).query(devDidInput.getText().toString(),
                    iFacility, new MapResultCallback() {
                        @Override
                        public void onMapResult(final Map<String, String> mapResult, final int errorNo) {
                            StringBuilder temp = new StringBuilder();
                            String key;
                            // Runs on the callback's own thread before posting, and needs a
                            // non-null mapResult. An empty map prints an empty list. For example,
                            // {"A1":"3"} becomes " ( did : A1  ,  sub_chan : 3 ) ||| ".
                            for (Iterator iter = mapResult.keySet().iterator(); iter.hasNext();) {
                                key = (String)iter.next();
                                temp.append(" ( did : ");
                                temp.append(key);
                                temp.append("  ,  sub_chan : ");
                                temp.append(mapResult.get(key));
                                temp.append(" )");
                                temp.append(" ||| ");
                            }

                            // Captured by the Runnable below as a final reference, so it is the
                            // finished text that gets posted.
                            final StringBuilder sb = temp;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoView.append("DPS  已订阅DID有 ： " + sb.toString() + " , ret : " + errorNo + "\n");
                                }
                            });

                        }
                    });
        }

        else if (viewid == R.id.fcm_chk) {
            // FCM query lists only the map keys, each ending in a comma. For example, keys A1 and
            // B2 print "A1,B2," in the map's iteration order, and the values are not shown.
            PushClient.getInstance(getApplicationContext(), "ToSeeDebug",
                    PreferenceStore.getString(getApplicationContext(), "FCM_TOKEN")).queryAsync(
                    devDidInput.getText().toString(),iFacility, new MapResultCallback() {
                        @Override
                        public void onMapResult(final Map<String, String> mapResult, final int errorNo) {
                            StringBuilder temp = new StringBuilder();
                            String key;
                            for (Iterator iter = mapResult.keySet().iterator(); iter.hasNext();) {
                                key = (String)iter.next();
                                temp.append(key);
                                temp.append(",");
                            }

                            final StringBuilder sb = temp;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoView.append("FCM  已订阅DID有 ： " + sb.toString() + " , ret : " + errorNo + "\n");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Binds every button to this activity's onClick, so all behaviour lives in the single
     * dispatcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        devDidInput = (EditText) findViewById(R.id.dev_did);
        eventChannelInput = (EditText)findViewById(R.id.dev_eventCH);
        dpsInitButton = (Button) findViewById(R.id.dps_init);
        dpsDeinitButton = (Button) findViewById(R.id.dps_deinit);
        dpsSubButton = (Button) findViewById(R.id.dps_sub);
        dpsUnsubButton = (Button) findViewById(R.id.dps_unsub);
        fcmInitButton = (Button) findViewById(R.id.fcm_init);
        fcmDeinitButton = (Button) findViewById(R.id.fcm_deinit);
        fcmSubButton = (Button) findViewById(R.id.fcm_sub);
        fcmUnsubButton = (Button) findViewById(R.id.fcm_unsub);
        dpsChkButton = (Button) findViewById(R.id.dps_chk);
        fcmChkButton = (Button) findViewById(R.id.fcm_chk);
        infoView = (TextView) findViewById(R.id.info);
        dpsInitButton.setOnClickListener(this);
        dpsDeinitButton.setOnClickListener(this);
        dpsSubButton.setOnClickListener(this);
        dpsUnsubButton.setOnClickListener(this);
        fcmInitButton.setOnClickListener(this);
        fcmDeinitButton.setOnClickListener(this);
        fcmSubButton.setOnClickListener(this);
        fcmUnsubButton.setOnClickListener(this);
        dpsChkButton.setOnClickListener(this);
        fcmChkButton.setOnClickListener(this);

        // Started on every onCreate. Repeat starts reach DPS_Service.onStartCommand, which decides
        // whether to relaunch or recheck its receive loop.
        startService(new Intent(getApplicationContext(), DPS_Service.class));

        String versionDPS = PushSubscriber.getVersion();
        String versionFCM = PushClient.getVersion();
        Log.i(logTag, String.format(" dpsVer : %s , fcmVer : %s", versionDPS, versionFCM));
    }

    /**
     * Lifecycle order puts this right after onCreate on first launch, so restart is also called at
     * startup, not only on return from the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushManager.restart();
    }
}
