/*
 * Plays Wi-Fi credentials as sound through the SEAT_API SDK from one shared manager. getInstance
 * builds it on first use, and the constructor initialises the SDK and fills handles. startSending
 * passes the SDK, the handle array and the credentials to a new SmartLinkSendThread, whose start
 * sends the smart link once before run plays up to 30 sound rounds. release cancels that thread,
 * stops the SDK and clears instance, so the next getInstance builds a fresh manager.
 */
package com.example.test_voice_transfer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.Toast;

import com.smarteye.SEAT_API;

/**
 * Smart Link manager
 *
 */
public class SmartLinkManager implements SEAT_API.IMsgConfigOK {
	SmartLinkSendThread sendThread;
    Context appContext;
    int[] handles = new int[1];
    SEAT_API seatApi;
    private static SmartLinkManager instance;

    private SmartLinkManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        SEAT_API.setInterfaceConfigOK(this);
        seatApi = new SEAT_API();

        seatApi.SEAT_Init(1, 2);// Init
        int ireturn = seatApi.SEAT_Create(handles, 2, 1);// Create 
        // Callbacks are set only when SEAT_Create returns zero or more; otherwise handles[0] keeps
        // its default and later calls still pass it.
        if (ireturn >= 0) {
            seatApi.SEAT_SetCallback(handles[0], 100);// Set callback
            seatApi.SEAT_SetCallbackConfigOK(1);// Set callback
        }
    }
    
    public static SmartLinkManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new SmartLinkManager(appContext);
        }
        return instance;
    }

    /**
     * A Toast needs a Looper on the calling thread, so one is prepared on a new thread; this lets
     * the send thread show its warning.
     */
    public static void showToast(final String str, final Context context) {
    	new Thread(new Runnable(){
    		@Override
    		public void run() {
    			Looper.prepare();
    			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    			Looper.loop();
    		}
    	}).start();
    }

    public void release() {
    	sendThread.cancel();
    	
    	seatApi.SEAT_SmartlinkStop();
    	seatApi.SEAT_Stop(handles[0]);
        seatApi.SEAT_DeInit();
        instance = null;
        seatApi = null;
    }

    /**
     * This method is used to start sending url and password
     *
     * @param url key sent as extra data
     * @param ssid WiFi ssid
     * @param pwd WiFi password
     */
    public void startSending(String url, String ssid, String pwd) {
    	// 声波配网
    	sendThread = new SmartLinkSendThread(this.appContext, seatApi, url, ssid, pwd, handles);
    	// Each call builds a new thread and replaces sendThread, so release cancels only the
    	// latest one.
    	sendThread.start();
    }// startSending

	public void showMessage(final String msg) {
		System.out.println(msg);
	}

    private static class SmartLinkSendThread extends Thread {
        Context context;
        SEAT_API seatApi;
        String url;
        byte[] ssidutf8;
        byte[] password;
        int[] handles;
        
        boolean stopRequested;

        public SmartLinkSendThread(Context context, SEAT_API seatApi, String url, String ssid, String password, int[] handles) {
            this.context = context;
            this.seatApi = seatApi;
            this.handles = handles;
            
            this.url = url;
            // The bytes use the platform default charset, and their lengths, not the string
            // lengths, go to the SDK.
            this.ssidutf8 = ssid.getBytes();
            this.password = password.getBytes();
        }
        
        public void cancel(){
        	stopRequested = true;
        	this.interrupt();
        }

        @Override
        public void run() {
        	// Up to 30 rounds with a 2 s sleep each, so an uninterrupted run lasts at least 60 s.
        	int repeat = 30;
        	while(repeat-- > 0) {
        		 // 提高音量
        		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Current music volume over its maximum, e.g. 2 of 15 gives about 0.13, below
                // 0.20, so that round shows the low-volume toast.
                double percentage = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (percentage < 0.20) {
                    showToast(context.getString(R.string.volume_too_low), this.context);
                }
        		
        		// Start
            	seatApi.SEAT_Start(handles[0]);
            	
            	// Send				 
            	seatApi.SEAT_WriteSSIDWiFi2(handles[0], 
            								2, 
            								ssidutf8, 
            								ssidutf8.length, 
            								password, 
            								password.length, 
            								6, //security_mode:
            							 	null, 
            							 	url.getBytes(),//String key
            							 	url.getBytes().length);
            	
            	// Stop
            	seatApi.SEAT_Stop(handles[0]);
            	
            	// Sleep 2s
            	try {
            		Thread.sleep(2000);
            	} catch (InterruptedException e) {
            		e.printStackTrace();
            		// An interrupt from cancel during the sleep ends the loop here; one arriving
            		// during the SDK calls sets the flag, so the next sleep throws at once.
            		break;
            	}
        	}//loop
        }

        @Override
        public synchronized void start() {
        	// Runs on the caller's thread before super.start, so the smart link send happens once,
        	// ahead of the sound rounds.
        	seatApi.SEAT_SmartlinkStart(0);// Start smart link service
        	seatApi.SEAT_SmartlinkSend(ssidutf8, 
        							   ssidutf8.length, 
        							   password, 
        							   password.length, 
        							   null, //custom info
        							   0 //custom info length
        							   );
            super.start();
        }
    }
}// SmartLinkManager
