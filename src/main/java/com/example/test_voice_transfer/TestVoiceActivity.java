package com.example.test_voice_transfer;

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

import androidx.appcompat.app.AppCompatActivity;

import com.smarteye.SEAT_API;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采用声波配网
 */
public class TestVoiceActivity extends AppCompatActivity implements TimerRefresh.TimerListener, SEAT_API.IMsgConfigOK {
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
     * Holder the SDK writes the handle into. Index 0 is used for Start, Write and Stop; the array
     * itself goes to SEAT_Destroy.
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
    
    public TestVoiceActivity() {
        super();
    }
    
    // region Wifi Configure

    private int getSecurityType(String capabilities) {
        // Order matters: "WPA2" contains "WPA", so WPA2 tests precede WPA ones. Results:
        // WPA2-PSK-TKIP 8, WPA2-PSK 9, WPA-PSK-TKIP 6, WPA-PSK 7, WEP 5, else 0.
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
     * 0x0F means no scan list or no exact SSID match. The first match wins, and context is unused.
     */
    public int lookupSecurityType(Context context, String ssid)  {
    	List<ScanResult> list = wifiManager.getScanResults();
    	if(list==null)
    		return 0x0F;
    	for (ScanResult scResult : list) {
    		// Empty scanned SSIDs are skipped.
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
        		if(szssid.length()==0)
        			return;
        		// Lengths passed on are byte counts of these arrays, not string lengths.
        		byte[] ssid = szssid.getBytes();
        		byte[] pwd  = szpwd.getBytes();
        		int wtype;
        		try {
        			wtype = Integer.parseInt(modeEdit.getText().toString());
        		} catch (NumberFormatException e) {
        			return;
        		}
        		
        		String strText = String.format("Configuring(%s)...", new Object[]{szssid});
            	Toast.makeText(TestVoiceActivity.this, strText, Toast.LENGTH_LONG).show();
            	System.out.println(TAG + "] " + strText);
 	
            	// Repeat 2 times
            	configExecutor.execute(new Runnable() {
            		public void run() {
            			for(int i=0; i < 2; i++) {
            				// Start
                			seatApi.SEAT_Start(seatHandle[0]);
                	
                			// (hdl, 类型, ssid, ssidlen, pwd, pwdlen, wtype, senditems, extdata, extdatalen)
                			// Extra data for the write, with its length taken from the bytes.
                			byte[] bKey = "VIEW-000288-MJDSP".getBytes();
                			// Parameters follow the comment above. wtype comes from modeEdit, parsed
                			// before the loop, so non-numeric text returns before any Start.
                			int size = seatApi.SEAT_WriteSSIDWiFi2(seatHandle[0], 2, ssid, ssid.length, pwd, pwd.length, wtype, null, bKey, bKey.length);
                			System.out.println(TAG + "]  SEAT_WriteSSIDWiFi2(.)=" + size);
                	
                			// Stop
                			seatApi.SEAT_Stop(seatHandle[0]);
                			try {
								// Two rounds plus 2 s sleeps take at least 4 s on configExecutor, not the click.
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
            // MSG_IDLE and unlisted codes are ignored.
            switch( msg.what ) {
            case MSG_START_TIMER:
            	// 1000 ms period; ignored if the timer is already running.
            	timer.start(1000);
                break;
            case MSG_STOP_TIMER:
            	timer.stop();
                break;
            case MSG_SHOW_MESSAGE:
            	// obj must be a String; null prints as "null".
            	String strText = String.format("%s", (String) msg.obj);
            	Toast.makeText(TestVoiceActivity.this, strText, Toast.LENGTH_LONG).show();
                break;
            case MSG_IDLE:
                break;
            }// switch
        }// handleMessage
        
    };
    
    /**
     * Send command
     * @param cMsg
     */
    public void sendMessageWhat(int cMsg) {
        // Delivered on messageHandler's thread.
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
	    ssidEdit.setText("1706");
	    pwdEdit.setText("YOUR_WIFI_PASSWORD");
	    modeEdit.setText("6");
	    
	    // SmarkEye SDK
	    activityContext = this;
	    seatApi = new SEAT_API();
	    seatApi.SEAT_Init(2, 2);
	    // Handle lands in seatHandle[0]. Callbacks are registered only when creation returns
	    // non-negative.
	    int ireturn = seatApi.SEAT_Create(seatHandle, 2, 1);
	    if(ireturn>=0){
	    	seatApi.SEAT_SetCallback(seatHandle[0], 100);
	    	seatApi.SEAT_SetCallbackConfigOK(1);// Set callback
	    }
	}// onCreate
	
    @Override
	protected void onDestroy() {
	    // Queued rounds are dropped and a sleeping one ends, so no round starts once the SDK is let go.
	    configExecutor.shutdownNow();
	    // Stop services and the timer, Destroy before DeInit, super last.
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
		// Sends the text as MSG_SHOW_MESSAGE so the toast is made on the handler's thread.
		Message msg = messageHandler.obtainMessage();
		msg.what = MSG_SHOW_MESSAGE;
		msg.obj = str;
		messageHandler.sendMessage(msg);
	}// showMessage
    // endregion implements SEAT_API.IMsgConfigOK
}
