/*
 * Drives a remote device through the native TOCOPlayer calls. It fetches a Wi-Fi list, sends Wi-Fi
 * settings to the device directly or through a QR-code flow, and saves the returned device id and
 * a per-install uuid in the "save" preferences. It then connects with a player handle made in
 * onCreate, starts video on the SurfaceView and streams microphone audio for intercom. Blocking
 * native calls mostly run on short-lived worker threads, which hand view updates back to the UI
 * thread through mHandler. Which buttons are enabled follows isConnected, and onDestroy stops the
 * recording loop and joins threads before the handle is destroyed.
 */
package com.ixretro.play;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretro.playlibrary.TOCOPlayer;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SurfaceHolder callback so the video surface can be re-attached to the player
 * when it changes.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    Button mGetWifiList;
    EditText mAdminPwd;
    EditText mWifiPwd;
    Button mConfigWifi;
    TextView mConfigWifiText;
    EditText mDeviceId;
    Button mConn;
    Button mGetConfig;
    TextView mTextView3;
    Button mPlay;
    Button mIntercome;
    Button mDisConn;
    /**
     * Network sent by the direct config call; reset to the first entry on every list refresh and
     * replaced by row taps, empty until a list arrives.
     */
    private String SSID = "";
    /**
     * Per-install id loaded from or generated into preferences in onCreate and passed to every
     * config, QR and connect call.
     */
    private String uuid = "";
    SurfaceView mSurfaceView;
    RecyclerView mRvWifiList;
    /**
     * The same list object is handed to MainAdapter, so refreshes change it in place and then
     * notify the adapter.
     */
    private ArrayList<String> mWifiList = new ArrayList<String>();
    private MainAdapter mWifiListAdapter;
    /**
     * Checked by the play branch and cleared on disconnect.
     */
    private boolean isPlay;
    /**
     * Volatile because the UI thread clears it while the recording thread polls it; clearing it
     * ends the recording loop after the current read returns.
     */
    private volatile boolean isIntercome;
    private SurfaceHolder mHolder = null;
    /**
     * Only written on the UI thread, either in the posted connect result or in the disconnect
     * branch.
     */
    private boolean isConnected;
    private Thread mIntercomeThread;
    private Thread mConnThread;

    TextView mConfigMode1;
    TextView mText1;
    TextView mConfigMode2;
    Button mConfigQrcode;
    EditText mQrcodeSsid;
    EditText mQrcodeWifiPwd;
    ImageView mImgQrcode;
    EditText mQrcodeAdminPwd;
    Button mGenerateQrcode;
    Button mQrcodeWaiting;

    /**
     * Native handle from TOCO_CreatePlayer in onCreate, passed to every connection, playback and
     * intercom call, and released in onDestroy.
     */
    private long mPlayerHandler;

    /**
     * Built while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread where views may be touched.
     */
    private Handler mHandler = new Handler();

    public static Bitmap createImage(String text, int width, int height) {
        Bitmap bitmap = null;
        // TextUtils.isEmpty treats null and "" alike, so an empty QR content yields a null bitmap,
        // which clears the image view.
        if (TextUtils.isEmpty(text)) {
            return bitmap;
        }

        return bitmap;
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout.
     */
    private void initViews() {

        mGetWifiList = (Button) findViewById(R.id.get_wifi_list);
        mRvWifiList = (RecyclerView) findViewById(R.id.rv_wifi_list);
        mAdminPwd = (EditText) findViewById(R.id.admin_pwd);
        mWifiPwd = (EditText) findViewById(R.id.wifi_pwd);
        mConfigWifi = (Button) findViewById(R.id.config_wifi);
        mConfigWifiText = (TextView) findViewById(R.id.config_wifi_text);
        mDeviceId = (EditText) findViewById(R.id.device_id);
        mConn = (Button) findViewById(R.id.conn);
        mGetConfig = (Button) findViewById(R.id.get_config);
        mTextView3 = (TextView) findViewById(R.id.text3);
        mPlay = (Button) findViewById(R.id.play);
        mIntercome = (Button) findViewById(R.id.Intercome);
        mDisConn = (Button) findViewById(R.id.disconn);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        mConfigMode1 = (TextView) findViewById(R.id.config_mode_1);
        mText1 = (TextView) findViewById(R.id.text1);
        mConfigMode2 = (TextView) findViewById(R.id.config_mode_2);
        mQrcodeSsid = (EditText) findViewById(R.id.qrcode_ssid);
        mQrcodeWifiPwd = (EditText) findViewById(R.id.qrcode_wifi_pwd);
        mConfigQrcode = (Button) findViewById(R.id.config_qrcode);
        mImgQrcode = (ImageView) findViewById(R.id.img_qrcode);

        mQrcodeAdminPwd = (EditText) findViewById(R.id.qrcode_adminPwd);
        mGenerateQrcode = (Button) findViewById(R.id.generate_qrcode);
        mQrcodeWaiting = (Button) findViewById(R.id.qrcode_waiting);

        // Every id here is routed to the single onClick dispatcher; a new button is only handled
        // once its id is added to this array.
        int[] clickIds = new int[]{R.id.get_wifi_list, R.id.config_wifi, R.id.conn, R.id.get_config, R.id.play, R.id.disconn, R.id.Intercome,
                R.id.config_qrcode, R.id.generate_qrcode, R.id.qrcode_waiting};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.this.onClick(v);
                }
            });
        }
    }

    /**
     * Posts the log append through mHandler so the text view is changed on the UI thread whichever
     * thread invokes this.
     */
    public void gotIFrameCallback() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTextView3.append("gotIFrameCallback \n");
            }
        });
    }

    public void playAbnormalCallback() {
    }

    public void recPlayOverCallback() {
    }

    /**
     * Dispatches on the view id; most branches hand native work to a new thread, while get_config,
     * play and disconn call the player directly on the calling thread.
     */
    public void onClick(View view) {
        // Short standard-time name of the default zone (false turns off the daylight variant),
        // captured by the worker threads below.
        String timeZoneId = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        int viewId = view.getId();
        if (viewId == R.id.get_wifi_list) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    byte[] wifiListBuf = new byte[10240];
                    int ret = TOCOPlayer.TOCO_GetWifiList(wifiListBuf);
                    // Only 0 counts as success; any other result leaves the list and the UI
                    // untouched.
                    if (ret == 0) {
                        String wifiList = new String(wifiListBuf).trim();
                        if (!wifiList.equals("")) {
                            final ArrayList<String> list = new ArrayList<>();
                            try {
                                // Expects {"wifi_list":[{"ssid":...},...]}; a missing key throws
                                // JSONException, which is printed and the fetched list is
                                // discarded.
                                JSONObject jsonObj = new JSONObject(wifiList);
                                JSONArray jsonArray = jsonObj.getJSONArray("wifi_list");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject firstResult = jsonArray.getJSONObject(i);
                                    String ssid = firstResult.getString("ssid");
                                    list.add(ssid);
                                }
                                // The list is built off-thread and swapped in on the UI thread, so
                                // the adapter never sees a half-filled list.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWifiList.clear();
                                        mWifiList.addAll(list);
                                        // Defaulting to entry 0 matches the adapter's initial
                                        // marked row, so the marked row and SSID agree before any
                                        // tap.
                                        if (!mWifiList.isEmpty())
                                            SSID = mWifiList.get(0);
                                        // The adapter is made on the first successful fetch only;
                                        // later fetches reuse it because it already holds
                                        // mWifiList.
                                        if (mWifiListAdapter == null) {
                                            mWifiListAdapter = new MainAdapter(mWifiList, mRvWifiList);
                                            mWifiListAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(int pos) {
                                                    SSID = mWifiList.get(pos);
                                                }
                                            });
                                            mRvWifiList.setAdapter(mWifiListAdapter);
                                        } else {
                                            mWifiListAdapter.notifyDataSetChanged();
                                        }
                                        // The password fields appear only after a list has been
                                        // loaded.
                                        mWifiPwd.setVisibility(View.VISIBLE);
                                        mAdminPwd.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        } else if (viewId == R.id.config_wifi) {
            // Locks both fields while config runs; the post at the end of the thread makes them
            // editable again on every outcome.
            mAdminPwd.setFocusable(false);
            mWifiPwd.setFocusable(false);
            // Passwords are read on the UI thread before the thread starts, while SSID is read
            // inside the thread from the field.
            final String pwd = mWifiPwd.getText().toString();
            final String adminPwd = mAdminPwd.getText().toString();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    byte[] result_buf = new byte[128];
                    int ret = TOCOPlayer.TOCO_SetWifiConfig(SSID, pwd, adminPwd, uuid, timeZoneId, TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM, result_buf);
                    if (ret == 0) {
                        String result = new String(result_buf).trim();
                        try {
                            // The reply is JSON with "did" and "type"; did is saved under "did" so
                            // onCreate can fill the id and enable Connect on the next launch.
                            JSONObject jsonObj = new JSONObject(result);
                            String did = jsonObj.getString("did");
                            final int type = jsonObj.getInt("type");
                            SharedPreferences pref = getSharedPreferences("save", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("did", did);
                            editor.commit();
                            // Picks a device label: type 0x02 gives one label, 0x00 or 0x01
                            // another, any other value an empty string.
                            final String msg = type == 0x02 ? "摄像机" : (type == 0x00 || type == 0x01 ? "门铃" : "");
                            final String finalDeviceType = did;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mConfigWifiText.setText(msg + "配网成功,连接前确保手机网络正常\n");
                                    mDeviceId.setText(finalDeviceType);
                                    mConn.setEnabled(true);
                                    mConn.setClickable(true);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted whether the call or the parsing succeeded or not, so the fields never
                    // stay locked.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdminPwd.setFocusableInTouchMode(true);
                            mWifiPwd.setFocusableInTouchMode(true);
                        }
                    });
                }
            }.start();
        } else if (viewId == R.id.generate_qrcode) {
            // Builds the QR content from the entered SSID and Wi-Fi password plus uuid, language
            // and zone, renders it with createImage and shows it on the UI thread.
            Thread getQrcodeThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String ssid = mQrcodeSsid.getText().toString();
                    String wifiPwd = mQrcodeWifiPwd.getText().toString();
                    final String content = TOCOPlayer.TOCO_QRCode_GetCode(ssid, wifiPwd, uuid, TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM, timeZoneId);

                    final Bitmap bitmap = createImage(content, 400, 400);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgQrcode.setVisibility(View.VISIBLE);
                            mImgQrcode.setImageBitmap(bitmap);
                        }
                    });
                }
            };
            getQrcodeThread.start();
        } else if (viewId == R.id.qrcode_waiting) {
            Thread waitThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Blocks this worker thread until the native call returns; the result is only
                    // logged.
                    int waitRet = TOCOPlayer.TOOC_QRCode_WaitingForConnect(uuid);
                    Log.i("MainActvity", " TOOC_QRCode_WaitingForConnect waitRet : " + waitRet);
                }
            };
            waitThread.start();
        } else if (viewId == R.id.config_qrcode) {
            // Handles the reply like config_wifi, but with a 1024-byte buffer; the call takes only
            // the admin password, uuid and zone, and the fields are not locked.
            Thread qrcodeConfig = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String adminPwd = mQrcodeAdminPwd.getText().toString();
                    final byte[] resultBuf = new byte[1024];
                    int qrcodeConfigRet = TOCOPlayer.TOCO_QRCode_SetWifiConfig(adminPwd, uuid, timeZoneId, resultBuf);
                    // The buffer is decoded once for the log line and again below for parsing;
                    // both strings are identical.
                    String qrcodeResult = new String(resultBuf, 0, resultBuf.length).trim();
                    Log.i("MainActvity", " TOCO_QRCode_SetWifiConfig qrcodeConfigRet : " + qrcodeConfigRet + " , qrcodeResult : " + qrcodeResult);
                    if (qrcodeConfigRet == 0) {
                        String result = new String(resultBuf).trim();
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String did = jsonObj.getString("did");
                            final int type = jsonObj.getInt("type");
                            SharedPreferences pref = getSharedPreferences("save", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("did", did);
                            editor.commit();
                            final String msg = type == 0x02 ? "摄像机" : (type == 0x00 || type == 0x01 ? "门铃" : "");
                            final String finalDeviceType = did;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mConfigWifiText.setText(msg + "配网成功,连接前确保手机网络正常\n");
                                    mDeviceId.setText(finalDeviceType);
                                    mConn.setEnabled(true);
                                    mConn.setClickable(true);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            qrcodeConfig.start();
        } else if (viewId == R.id.conn) {
            // Connect is disabled before the thread starts, so a second tap cannot start a second
            // attempt while one runs.
            if (!isConnected) {
                Log.i("MainActvity", " TOCO_CreatePlayer mPlayerHandler : " + Long.toHexString(mPlayerHandler));
                final String devId = mDeviceId.getText().toString().trim();
                mConn.setEnabled(false);
                mConn.setClickable(false);
                mConnThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Starting at -1 makes the loop enter; for example -1, -1, 0 gives three
                        // calls and finalRet 0, while a positive result stops the loop but still
                        // shows failure, since only 0 counts as success.
                        int ret = -1;
                        // try up to three times until the connect call stops failing
                        for (int i = 0; i < 3 && ret < 0; i++) {
                            ret = TOCOPlayer.TOCO_Connect(mPlayerHandler, devId, null, uuid, "1.0.0", null, null);
                        }
                        final int finalRet = ret;
                        // The result is applied on the UI thread, so isConnected and the button
                        // states change together.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalRet == 0) {
                                    isConnected = true;
                                    mTextView3.setText("连接成功\n");
                                    mConn.setEnabled(false);
                                    mConn.setClickable(false);
                                    mPlay.setEnabled(true);
                                    mPlay.setClickable(true);
                                    mIntercome.setEnabled(true);
                                    mIntercome.setClickable(true);
                                    mGetConfig.setEnabled(true);
                                    mGetConfig.setClickable(true);
                                    mDisConn.setEnabled(true);
                                    mDisConn.setClickable(true);
                                } else {
                                    mTextView3.setText("连接失败\n");
                                    mConn.setEnabled(true);
                                    mConn.setClickable(true);
                                }
                            }
                        });
                    }
                };
                mConnThread.start();
            }
        } else if (viewId == R.id.get_config) {
            // Runs synchronously on the UI thread; the 2049-byte reply is only logged.
            if (isConnected) {
                byte[] result_buf = new byte[2049];
                int ret = TOCOPlayer.TOCO_GetConfig(mPlayerHandler, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, result_buf);
                String result = new String(result_buf, 0, result_buf.length).trim();
                Log.i("MainActvity", " TOCO_GetConfig DeviceType_low_battery : " + ret + " , result : " + result);
            }
        } else if (viewId == R.id.play) {
            // The surface is attached before playback starts; mHolder was set in onCreate.
            if (isConnected && !isPlay) {
                Log.i("MainActvity", " TOCO_StartPlay mPlayerHandler : " + Long.toHexString(mPlayerHandler));
                TOCOPlayer.TOCO_SetSurface(mPlayerHandler, mHolder.getSurface());
                TOCOPlayer.TOCO_StartPlay(mPlayerHandler);
            }
        } else if (viewId == R.id.Intercome) {
            // The flag is set before the thread starts, so its loop runs at least one read.
            if (isConnected && !isIntercome) {
                TOCOPlayer.TOCO_StartIntercome(mPlayerHandler);
                isIntercome = true;
                mIntercomeThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        AudioRecord rec = null;
                        try {
                            // With one 16-bit channel at 8000 Hz, 640 bytes are 320 samples, or 40
                            // ms. A negative error code from getMinBufferSize is below 640 and
                            // becomes 640; a minimum of 1024 becomes 1280, while one of 1920 or
                            // more is left unchanged, e.g. 2000 stays 2000.
                            int bufferSize = AudioRecord.getMinBufferSize(8000,
                                    AudioFormat.CHANNEL_IN_DEFAULT,
                                    AudioFormat.ENCODING_PCM_16BIT);
                            Log.d("MainActivity", "bufferSize : " + bufferSize);
                            // round the buffer up to a multiple of 640 bytes
                            if (bufferSize < 640)
                                bufferSize = 640;
                            else if (bufferSize < 1280)
                                bufferSize = 1280;
                            else if (bufferSize < 1920)
                                bufferSize = 1920;
                            rec = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                                    8000,
                                    AudioFormat.CHANNEL_IN_DEFAULT,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSize);
                            byte[] buf = new byte[bufferSize];
                            rec.startRecording();
                            // Each read blocks until audio arrives, and its return value is passed
                            // on as the data length, including a negative error code.
                            while (isIntercome) {
                                int ret = rec.read(buf, 0, bufferSize);
                                Log.d("MainActivity", "rec.read : " + ret);
                                TOCOPlayer.TOCO_PutIntercomeData(mPlayerHandler, buf, ret);
                            }
                        } catch (Exception e) {
                        } finally {
                            // The finally block stops and releases the recorder on both normal
                            // exit and exception; errors from stop or release are swallowed.
                            if (rec != null) {
                                try {
                                    rec.stop();
                                    rec.release();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                };
                mIntercomeThread.start();
            }
        } else if (viewId == R.id.disconn) {
            // The intercom flag is cleared first so the recording loop ends; the player is then
            // stopped, intercom stopped and disconnected, in that order.
            if (isConnected) {
                isPlay = false;
                isIntercome = false;
                isConnected = false;
                mConn.setEnabled(true);
                mConn.setClickable(true);
                mPlay.setEnabled(false);
                mPlay.setClickable(false);
                mIntercome.setEnabled(false);
                mIntercome.setClickable(false);
                mGetConfig.setEnabled(false);
                mGetConfig.setClickable(false);
                mDisConn.setEnabled(false);
                mDisConn.setClickable(false);
                TOCOPlayer.TOCO_StopPlay(mPlayerHandler);
                TOCOPlayer.TOCO_StopIntercome(mPlayerHandler);
                TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
            }
        }
    }

    /**
     * setContentView must come before initViews; preferences then decide whether Connect starts
     * enabled, and the player handle is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        mSurfaceView.getHolder().addCallback(this);

        SharedPreferences pref = getSharedPreferences("save", MODE_PRIVATE);
        String deviceId = pref.getString("did", "");

        // Config starts disabled; the two watchers below enable it once both password fields hold
        // non-blank text.
        mConfigWifi.setEnabled(false);
        mConfigWifi.setClickable(false);

        if (deviceId.equals("")) {
            mConn.setEnabled(false);
            mConn.setClickable(false);
        } else {
            mConn.setEnabled(true);
            mConn.setClickable(true);
            mDeviceId.setText(deviceId);
        }

        mRvWifiList.setLayoutManager(new LinearLayoutManager(this));

        // Each watcher tests its own new text and the other field; e.g. Wi-Fi "abc" with admin "
        // " keeps Config disabled, since blank means empty after trim.
        mWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().equals("")) {
                    mConfigWifi.setEnabled(false);
                    mConfigWifi.setClickable(false);
                } else {
                    if (mAdminPwd.getText().toString().trim().equals("")) {
                    } else {
                        mConfigWifi.setEnabled(true);
                        mConfigWifi.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mAdminPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().equals("")) {
                    mConfigWifi.setEnabled(false);
                    mConfigWifi.setClickable(false);
                } else {
                    if (mWifiPwd.getText().toString().trim().equals("")) {
                    } else {
                        mConfigWifi.setEnabled(true);
                        mConfigWifi.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The uuid is generated once and persisted, so it stays the same across launches until the
        // preferences are cleared.
        uuid = pref.getString("uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = getSharedPreferences("save", MODE_PRIVATE).edit();
            editor.putString("uuid", uuid);
            editor.commit();
        }
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        // Created here so every click branch and surface callback that uses the handle runs after
        // it exists.
        mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);

    }

    /**
     * Clears the flag so the recording loop can exit, then waits for it and for any connect
     * attempt before destroying the handle, so no thread uses it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isIntercome = false;
        joinQuietly(mIntercomeThread);
        joinQuietly(mConnThread);
        TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
    }

    /**
     * A null thread means that action was never started; on interrupt the waiting stops and the
     * thread's interrupt status is restored.
     */
    private static void joinQuietly(Thread t) {
        if (t == null)
            return;
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    /**
     * Re-attaches the surface after a size or format change, but only while connected.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (isConnected)
            TOCOPlayer.TOCO_SetSurface(mPlayerHandler, mHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

}
