/*
 * Wraps one camera reached through a native TOCOPlayer handle and turns its blocking native calls
 * into asynchronous operations whose results reach registered listeners on the main thread. Public
 * methods move work off the main thread with runOnBackgroundThread. Many device operations go
 * through runafterConnected, which runs them at once when connected or queues them until connect()
 * succeeds or fails. Every outcome goes to the private mCallback, which posts to the main looper
 * and fans out over the weakly held listeners added with addCallback. Shared flags such as
 * mIsConnected, mIsConnecting, mIsVideoPlaying and mIsPlaybackPlaying gate each start and stop
 * method. Static helpers handle Wi-Fi provisioning before a camera object exists.
 */
package com.ixretro.play;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixretro.playlibrary.TOCOPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HGTSCameraObj {
	
	/**
	 * Upper bound in milliseconds (10 s) for the retry loops in connect, getAllConfigs,
	 * getBatteryStatus and startPlay. Each loop repeats its native call until it returns 0 or this
	 * window has passed.
	 */
	private static final long TIME_OUT = 10 * 1000;
	/**
	 * Static so the static Wi-Fi helpers can post through it too. It is bound to the main looper,
	 * so every runnable posted here, including the playback and recording countdown ticks, runs on
	 * the UI thread.
	 */
	private static Handler mUiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each of these four fields holds the pending request of one operation. While a field is
	 * non-null, a new request of that kind returns early, and the request clears the field when it
	 * finishes so the next call can run.
	 */
	private ConnectCallback mGetAllConfigsCallback;
	private ConnectCallback mGetBatteryStatusCallback;
	private ConnectCallback mStartPlaybackCallback;
	private ConnectCallback mStartPlayCallback;
	//SurfaceView管理，只能同时管理一个SurfaceView
    private SurfaceView mSurfaceView;    
    /**
     * Cached device settings that listeners and the UI can read. They are refreshed from the JSON
     * fetched by getAllConfigs and patched field by field by the setters, but only when the native
     * call returns 0. toggleFlip decides from this cache.
     */
    public HGTSAllConfigs mConfigs = new HGTSAllConfigs();
    /**
     * A single instance is reused, so every successful getBatteryStatus hands listeners the same
     * object with its status and percent overwritten.
     */
    public HGTSBatteryStatus mBatteryStatus = new HGTSBatteryStatus();
	/**
	 * Only surfaceChanged acts. While connected, it gives the player the holder's current Surface
	 * so a resized or recreated surface keeps receiving video. attachSurfaceView supplies the
	 * first surface.
	 */
	private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (mIsConnected)
				TOCOPlayer.TOCO_SetSurface(mPlayerHandler, holder.getSurface());
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			
		}
	
	};

	/**
	 * On success errCode is 0 and ssidList holds the SSIDs in the order of the device's JSON
	 * array. On a native or parse failure the list is null.
	 */
	public static interface OnGetWiFiListCallback {
		void onGetWiFiListResult(int errCode, List<String> ssidList);
	}
	
	/**
	 * On success errCode is 0, and channel and style come from the reply's "type" and "sub_chan"
	 * keys. On failure the ids are null and both numbers are -1.
	 */
	public static interface OnSetCurrentWiFiCallback {
		void onSetCurrentWiFiResult(int errCode, String did, String uuid, int channel, int style);
	}
	
	/**
	 * Listeners are held weakly, so a registered screen can be garbage-collected without calling
	 * removeCallback. The copy-on-write list lets dispatch loops iterate on the main thread while
	 * other threads add or remove entries.
	 */
	private List<WeakReference<HGTSCallback>> mCallbackList = new CopyOnWriteArrayList<WeakReference<HGTSCallback>>();
	/**
	 * Prunes cleared references first, then ignores null. The listener is compared by identity, so
	 * adding the same object twice still leaves a single entry.
	 */
	public void addCallback(HGTSCallback callback) {
		removeEmptyRef();	//清空
		if (callback == null) return;
		//如果不存在，则添加到列表
		boolean contains = false;
		for (int i = 0; i < mCallbackList.size(); i++) {
			HGTSCallback listen = mCallbackList.get(i).get();
			if (listen == callback) {
				contains = true;
				break;
			}
		}
		if (!contains)
			mCallbackList.add(new WeakReference<>(callback));
		
	}
	
	/**
	 * Removes every entry that refers to the given listener, comparing by identity. Pruning runs
	 * even when the argument is null.
	 */
	public void removeCallback(HGTSCallback callback) {
		removeEmptyRef();	//清空
		if (callback == null) return;
		//如果存在，则删除
		for (int i = 0; i < mCallbackList.size(); i++) {
			HGTSCallback listen = mCallbackList.get(i).get();
			if (listen == callback) {
				mCallbackList.remove(i);
				// After remove(i) the next entry shifts into slot i. Stepping back lets the loop's
				// i++ revisit that slot instead of skipping it.
				i--;
			}
		}		
	}
	
	
	
	/**
	 * Internal dispatcher that receives every outcome from this class. Each method wraps its
	 * fan-out in the local runOnUiThread, so listeners are invoked on the main thread whichever
	 * background or native thread reported the event. Some methods log the event first.
	 */
	private HGTSCallback mCallback = new HGTSCallback() {
		
		// Shadows the static helper of the same name. It runs the given fan-out on the main thread
		// after pruning cleared references.
		private void runOnUiThread(Runnable runnable) {
			HGTSCameraObj.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Strong references held here keep every listener alive until the dispatch loop ends.
					List<HGTSCallback> alive = new ArrayList<>();
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback cb = ref.get();
						if (cb != null) alive.add(cb);
					}
					// Pruning happens before the fan-out walks mCallbackList, while the alive list
					// keeps the surviving listeners reachable until the fan-out has finished.
					removeEmptyRef();
					runnable.run();
					alive.clear();
				}
			});
		}
		
		@Override
		public void onGetBatteryStatus(final int ret, final HGTSBatteryStatus batteryStatus) {
			log("onGetBatteryStatus");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onGetBatteryStatus(ret, batteryStatus);
					}			
				}
			});
		}
		
		@Override
		public void onGetAllConfigsResult(final int ret, final HGTSAllConfigs configs) {
			// configs is a fresh HGTSAllConfigs parsed from the reply on success, or null on
			// failure.
			log("onGetAllConfigsResult:" + ret);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onGetAllConfigsResult(ret, configs);
					}			
				}
			});
		}
			
		@Override
		public void onConnectFailed(final int errCode) {
			// errCode is the last native connect result, or -1 when the retry loop never called
			// the native connect.
			log("onConnectFailed");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onConnectFailed(errCode);
					}			
				}
			});		
		}
		
		@Override
		public void onDisconnected() {
			log("onDisconnected");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onDisconnected();
					}			
				}
			});
		}

		@Override
		public void onSetSceneResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetSceneResult(ret);
					}			
				}
			});
		}
		
		@Override
		public void onSetACFrequencyResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetACFrequencyResult(ret);
					}			
				}
			});
		}
		
		@Override
		public void onSetFlipResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetFlipResult(ret);
					}			
				}
			});
		}
		
		@Override
		public void onSetMotionSensitivityResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetMotionSensitivityResult(ret);
					}			
				}
			});
		}
		
		@Override
		public void onSetRecordInSDCard(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetRecordInSDCard(ret);
					}			
				}
			});
		}
		
		@Override
		public void onFormatResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onFormatResult(ret);
					}			
				}
			});
		}
			
		@Override
		public void onStartPlay() {
			log("onStartPlay");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStartPlay();
					}			
				}
			});
		}
		
		@Override
		public void onStartPlayFailed() {
			log("onStartPlayFailed");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStartPlayFailed();
					}			
				}
			});	
		}
		
		@Override
		public void onStopPlay() {
			log("onStopPlay");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStopPlay();
					}			
				}
			});		
		}
		
		@Override
		public void onRecordCountDown(final int time) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onRecordCountDown(time);
					}			
				}
			});
		}
		
		@Override
		public void onStartRecord(final String path) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStartRecord(path);
					}			
				}
			});
		}
		
		@Override
		public void onStopRecord(final String path) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStopRecord(path);
					}			
				}
			});
		}
		
		@Override
		public void onSnapshotResult(final Bitmap bitmap) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSnapshotResult(bitmap);
					}			
				}
			});
		}
		
		@Override
		public void onGetRecListResult(final int ret, final List<HGTSRecordInfo> recordList) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onGetRecListResult(ret, recordList);
					}			
				}
			});
		}
		
		@Override
		public void onPlaybackProgress(final int progress) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onPlaybackProgress(progress);
					}			
				}
			});
		}
		
		@Override
		public void onStartPlayback(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStartPlayback(ret);
					}			
				}
			});
		}
		
		@Override
		public void onPlaybackCompleted() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onPlaybackCompleted();
					}			
				}
			});
		}
		
		@Override
		public void onStartAudio() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStartAudio();
					}			
				}
			});
		}
		
		@Override
		public void onStopAudio() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onStopAudio();
					}			
				}
			});
		}

		@Override
		public void onConnecting() {
			log("onConnecting");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onConnecting();
					}			
				}
			});
		}
		
		@Override
		public void onConnected() {
			log("onConnected");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onConnected();
					}			
				}
			});
		}
		
		@Override
		public void onUpgradeResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onUpgradeResult(ret);
					}			
				}
			});
		}
		
		@Override
		public void onSetVolumeResult(final int ret) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for (WeakReference<HGTSCallback> ref : mCallbackList) {
						HGTSCallback callback = ref.get();
						callback.onSetVolumeResult(ret);
					}			
				}
			});
		}
		
	};
	
	/**
	 * Returns a fresh random UUID in its canonical 36-character text form.
	 */
	public static String randomUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Formats the current time as 17 digits: year, month, day, 24-hour hour, minute, second and
	 * millisecond. startRecord uses this text as the .mp4 file name.
	 */
	private String getStrDate() {
		SimpleDateFormat simpleDateFormat;
		simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Returns the short, non-daylight name of the default zone in the default locale, such as an
	 * abbreviation or a form like "GMT+08:00". The value is sent to the camera during Wi-Fi setup.
	 */
	private static String getTimeZone() {
		TimeZone timeZone = TimeZone.getDefault();
		String timezone = timeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
		return timezone;
	}
	
	/**
	 * 获取智能设置配网码的wifi列表
	 * @param callback 获取结果
	 */
	public static void getWiFiList(final OnGetWiFiListCallback callback) {
		// The native list call blocks, so the work runs off the main thread, and the result
		// callback is posted back with runOnUiThread. When the reply text is empty, the method
		// returns without calling the callback.
		runOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				Runnable runnable;
				byte[] buffer = new byte[10240];
				int ret = TOCOPlayer.TOCO_GetWifiList(buffer);
				if (ret == 0) {
					// The buffer is zero-filled, so trim() removes the unused tail. A failed read
					// is reported as -2001.
					String json = new String(buffer).trim();
					if (json.equals("")) 
						return;
					JSONObject object;
					final List<String> ssidList = new ArrayList<>();
					try {
						object = new JSONObject(json);
						// Expects an object whose "wifi_list" array holds objects with an "ssid"
						// string. A missing key or a malformed reply throws JSONException and is
						// reported as ERR_ERROR_FAILED with a null list.
						JSONArray array = object.getJSONArray("wifi_list");
						int count = array.length();
						for (int i = 0; i < count; i++) {
							JSONObject obj = array.getJSONObject(i);
							String ssid = obj.getString("ssid");
							ssidList.add(ssid);
						}
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onGetWiFiListResult(0, ssidList);
							}
							
						};
					} catch (JSONException e) {
						e.printStackTrace();
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onGetWiFiListResult(HGTSErrCode.ERR_ERROR_FAILED, null);
							}
							
						};						
					}
				} else {
					runnable = new Runnable() {
						
						@Override
						public void run() {
							callback.onGetWiFiListResult(HGTSErrCode.ERR_ERROR_FAILED, null);
						}
						
					};					
				}
				runOnUiThread(runnable);
			}
		});	
	}
	
	/**
	 * 获取智能配网二维码
	 * @param ssid SSID
	 * @param password 密码
	 * @param uuid UUID
	 * @param chinese 中文
	 * @return 二维码数据
	 */
	public static String getWiFiQRCode(String ssid, String password, String uuid, boolean chinese) {
		int lang = 2;	// english
		if(chinese)	{
			lang = 0;
		}
		String timezone = getTimeZone();
		// Values are joined as they are, without encoding. For example, ssid "Home", password
		// "pw", uuid "u1" and chinese false give "s=Home&p=pw&u=u1&l=2&t=" followed by the zone
		// name.
		return "s=" + ssid + "&p=" + password + "&u=" + uuid + "&l=" + lang + "&t=" + timezone;	
	}

	/**
	 * Writes to standard output with a class prefix.
	 */
	private static void log(String msg) {
		System.out.println("HGTSCameraObj:" + msg);
	}

	/**
	 * 将字符串转换为整数
	 * @param number 字符串
	 * @param defval 默认值
	 * @return 整数
	 */
	public static int parseInt(String number, int defval) {
		// Returns defval for null, empty, non-numeric or out-of-range text. For example, "90"
		// gives 90 while "1.5" gives defval. startPlayback uses 0 as the default duration.
		try {
			return Integer.parseInt(number);
		} catch (Exception e) {
			return defval;
		}
	}
    
    /**
     * Reports the current progress, then schedules the next tick relative to the start baseline
     * rather than the previous tick, so lateness does not accumulate. Starting at time T with
     * progress 0, the first delay is 1000 ms. At progress 3 the delay is T + 4000 - now, so
     * progress n is reported near T + n*1000.
     */
    private void playbackCountDown() {
    	mCallback.onPlaybackProgress(mPlaybackProgress);
    	long d = 1000 + mPlaybackCountDownStartTime + (mPlaybackProgress - mPlaybackCountDownStartProgress) * 1000 - System.currentTimeMillis();
    	if (d < 0) d = 0;
    	// Storing the new runnable makes it the only live tick. stopPlaybackCountDown nulls the
    	// field, so a tick already queued sees the mismatch and ends.
    	mUiHandler.postDelayed(mPlaybackCountDownRunnable = new Runnable() {
			
			@Override
			public void run() {
				if (this != mPlaybackCountDownRunnable) {
					//已经被取消了
					return;
				}
				// Ticks stop once the playback flag is cleared. When progress reaches
				// mPlaybackDuration, one final report carries that value. With a duration of 0,
				// the first tick raises progress to 1, reports it and stops.
				if (mIsPlaybackPlaying) {
					mPlaybackProgress++;
					if (mPlaybackProgress < mPlaybackDuration) {
						playbackCountDown();
					} else {
						mCallback.onPlaybackProgress(mPlaybackProgress);	//最后一次要发一个大的数字
					}
				}
			}
		}, d);
    }
	
	/**
	 * Collects the cleared references first and removes them in one call. The lock is on the class
	 * object, so pruning is serialized across all camera objects.
	 */
	private void removeEmptyRef() {
		synchronized (HGTSCameraObj.class) {
			//移除已经清空的wearkref
			List<WeakReference<HGTSCallback>> emptyRef = new ArrayList<>();
			for (WeakReference<HGTSCallback> ref : mCallbackList) {
				if (ref.get() == null) {
					emptyRef.add(ref);
				}
			}
			mCallbackList.removeAll(emptyRef);			
		}
	}
	
	//转为bitmap
	private Bitmap rgb2Bitmap(byte[] data, int width, int height) {
		
		// Treats data as RGB_565, two bytes per pixel. A 640x480 frame therefore needs at least
		// 614400 bytes, and copyPixelsFromBuffer throws if the buffer holds fewer bytes than the
		// bitmap.
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
		buffer.rewind();
		bmp.copyPixelsFromBuffer(buffer);
		
		return bmp;
	}
	
	/**
	 * When already logged in, the callback runs with true off the main thread. Otherwise it is
	 * queued, and only one login attempt starts while mLogining is set. Every callback queued
	 * before the attempt ends receives that attempt's result.
	 */
	private void runAfterLoginAdmin(final LoginResultCallback callback) {
		if (mIsLogin) {
			runOnBackgroundThread(new Runnable() {
				
				@Override
				public void run() {
					callback.loginResult(true);
				}
			});
		} else {
			mLoginResultCallback.add(callback);
			if (mLogining) return;
			runOnBackgroundThread(new Runnable() {
					
				@Override
				public void run() {
					// Checked again inside the runnable because the outer check and the flag being
					// set happen on different threads.
					if (mLogining) return;
					mLogining = true;
					
					int ret = TOCOPlayer.TOCO_AdminLogin(mPlayerHandler, mAdminPwd);
					mLogining = false;
					mIsLogin = (ret == 0);
					while (mLoginResultCallback.size() > 0) {
						mLoginResultCallback.remove(0).loginResult(mIsLogin);
					}				
				}
			});
		}
	}
	
	/**
	 * Starts a new thread only when called on the main thread. From a background thread the
	 * runnable runs inline, so a caller already off the main thread blocks until the work
	 * completes.
	 */
	private static void runOnBackgroundThread(Runnable runnable) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			//当前为UI线程
			(new Thread(runnable)).start();
		} else {
			//当前为后台线程
			runnable.run();
		}
	}
	
	/**
	 * On the main thread the runnable runs before the caller's next statement. From any other
	 * thread it is queued on the main looper.
	 */
	private static void runOnUiThread(Runnable runnable) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			//当前为UI线程
			runnable.run();
		} else {
			//当前为后台线程
			mUiHandler.post(runnable);
		}
	}

	/**
	 * When already connected, the callback runs with true off the main thread, inline if the
	 * caller is already in the background. Otherwise connect() is started, and it returns at once
	 * if an attempt is under way, so the queued callback simply joins that attempt.
	 */
	private void runafterConnected(ConnectCallback connectCallback) {
		if (mIsConnected) {
			runOnBackgroundThread(new Runnable() {
					
				@Override
				public void run() {
					connectCallback.onConnectResult(mIsConnected);
				}
			});
		} else {
			// The callback waits in mConnectCallbackList and is drained when the connect
			// attempt succeeds or fails.
			mConnectCallbackList.add(connectCallback);
			connect();
		}
	}

	/**
	 * Clears mIsConnecting, and drops the login state on disconnect. Events fire only on a real
	 * change. On becoming connected, getAllConfigs and getBatteryStatus run inline on this
	 * background thread before the queued callbacks are drained.
	 */
	private void setConnetStatus(boolean isConnected) {
		log("setConnetStatus(" + isConnected + ")");
		mIsConnecting = false;
		if (!isConnected) {
			mIsLogin = false;
		}
		if (mIsConnected != isConnected ) {
			mIsConnected = isConnected;
			if (mIsConnected) {
				mCallback.onConnected();
				
				// Re-read because a failed getAllConfigs calls disconnect, which also runs inline
				// here and clears mIsConnected. The battery fetch is then skipped, and queued
				// callbacks receive false.
				if (mIsConnected) {
					getAllConfigs();
				}
				
				if (mIsConnected) {
					getBatteryStatus();
				}
				
				//连接状态的回调
				runOnBackgroundThread(new Runnable() {
						
					@Override
					public void run() {
						while (mConnectCallbackList.size() > 0) {
							mConnectCallbackList.remove(0).onConnectResult(mIsConnected);
						}				
					}
				});
			} else {
				mCallback.onDisconnected();
			}
		}
	}
	
	/**
	 * 设置智能配网的wifi
	 * @param ssid ssid
	 * @param password 密码
	 * @param adminPwd 摄像机管理者密码
	 * @param uuid 摄像机uuid
	 * @param callback 回调
	 */
	public static void setCurrentWiFi(final String ssid, final String password, final String uuid, final String adminPwd, final boolean isChinese, final OnSetCurrentWiFiCallback callback) {
		// Note the argument order: the native call takes adminPwd before uuid. The device reply is
		// JSON with "did", "type" and "sub_chan", mapped to did, channel and style. A non-zero
		// native result is passed to the callback unchanged as errCode.
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				byte[] buffer = new byte[128];
				
				TimeZone timeZone = TimeZone.getDefault();
				String timezone = timeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
				int iReslut = TOCOPlayer.TOCO_SetWifiConfig(ssid, password, adminPwd, uuid, timezone, isChinese ? TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM
						: TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN, buffer);
				Runnable runnable;
				if (iReslut == 0) {
					String json = new String(buffer).trim();
					try {
						JSONObject object = new JSONObject(json);
						final String did = object.getString("did");
						final int channel = object.getInt("type");
						final int style = object.getInt("sub_chan");
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onSetCurrentWiFiResult(0, did, uuid, channel, style);
							}
							
						};
					} catch (JSONException e) {
						e.printStackTrace();
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onSetCurrentWiFiResult(0, null, null, -1, -1);
							}
							
						};						
					}
				} else {
					runnable = new Runnable() {
						
						@Override
						public void run() {
							callback.onSetCurrentWiFiResult(iReslut, null, null, -1, -1);
						}
						
					};					
				}
				runOnUiThread(runnable);
			}
		});	
	}
	
	/**
	 * 通过二维码设置摄像机wifi
	 * @param uuid 摄像机uuid
	 * @param adminPwd 摄像机管理者密码
	 * @param callback 回调
	 */
	public static void setCurrentWifiByQRCode(final String uuid, final String adminPwd, final OnSetCurrentWiFiCallback callback) {
		// Works in two blocking steps: wait for the camera named by uuid to come online, then send
		// the admin password and time zone. A failed wait is reported as ERR_CONNECT_FAILED.
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				Runnable runnable;
				int ret = TOCOPlayer.TOOC_QRCode_WaitingForConnect(uuid);
				if (ret == 0) {
					byte[] buffer = new byte[1024];
					ret = TOCOPlayer.TOCO_QRCode_SetWifiConfig(adminPwd, uuid, getTimeZone(), buffer);
					// A failed config leaves no JSON, so it is reported as -2001 below.
					String json = ret == 0 ? new String(buffer).trim() : "";
					try {
						JSONObject object = new JSONObject(json);
						final String did = object.getString("did");
						final int channel = object.getInt("type");
						final int style = object.getInt("sub_chan");
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onSetCurrentWiFiResult(0, did, uuid, channel, style);
							}
							
						};
					} catch (JSONException e) {
						e.printStackTrace();
						runnable = new Runnable() {
							
							@Override
							public void run() {
								callback.onSetCurrentWiFiResult(HGTSErrCode.ERR_ERROR_FAILED, null, null, -1, -1);
							}
							
						};						
					}
				} else {
					runnable = new Runnable() {
						
						@Override
						public void run() {
							callback.onSetCurrentWiFiResult(HGTSErrCode.ERR_CONNECT_FAILED, null, null, -1, -1);
						}
						
					};					
				}
				runOnUiThread(runnable);
			}
		});	
	}
	
	/**
	 * Fires onStartPlay or onStopPlay only when the flag actually changes, so repeated stops stay
	 * silent.
	 */
	private void setIsVideoPlaying(boolean isPlaying) {
		if (mIsVideoPlaying == isPlaying)
			return;
		
		mIsVideoPlaying = isPlaying;
		if (mIsVideoPlaying) {
			mCallback.onStartPlay();
		} else {
			mCallback.onStopPlay();
		}
	}
	
	/**
	 * Captures the wall-clock time and progress that playbackCountDown uses as its timing
	 * baseline.
	 */
	private void startPlaybackCountDown() {
		mPlaybackCountDownStartTime = System.currentTimeMillis();
		mPlaybackCountDownStartProgress = mPlaybackProgress;
		playbackCountDown();
	}
	
	/**
	 * Resets the elapsed count and its baseline before the first tick.
	 */
	private void startVideoRecordCountDown() {
		mRecordingTime = 0;
		mStartCountDownTimeMillis = System.currentTimeMillis();
		videoRecordCountDown();
	}
	
	/**
	 * Cancels lazily: the queued runnable stays on the handler but returns as soon as it sees it
	 * is no longer the stored one.
	 */
	private void stopPlaybackCountDown() {
		mPlaybackCountDownRunnable = null;
	}
	
	/**
	 * Same lazy cancellation as for playback: the pending tick finds a different field value and
	 * does nothing.
	 */
	private void stopVideoRecordCountDown() {
		mRecordingCountDownRunnable = null;
	}
	
	/**
	 * The delay simplifies to start + 1000*t - now. The first call reports 0 and schedules a tick
	 * almost at once, which reports 1. After that, value n is reported near start + (n-1)*1000 ms.
	 * There is no end condition other than stopVideoRecordCountDown.
	 */
	private void videoRecordCountDown() {
		mCallback.onRecordCountDown(mRecordingTime);
		long curMillis = System.currentTimeMillis();
		long d = 1000 + mStartCountDownTimeMillis + 1000 * mRecordingTime - (curMillis + 1000);
		if (d < 0) d = 0;
		mUiHandler.postDelayed(mRecordingCountDownRunnable = new Runnable() {
			
			@Override
			public void run() {
				if (this != mRecordingCountDownRunnable) {
					//已经被取消了
					return;
				}
				mRecordingTime++;
				videoRecordCountDown();
			}
		}, d);
	}

	/**
	 * Native handle created in the constructor and passed to every TOCOPlayer call on this object.
	 */
	private long mPlayerHandler;
	/**
	 * mUuid and mAdminPwd come from setCameraInfo, and mDid from the constructor. connect needs
	 * both mDid and mUuid to be non-empty.
	 */
	private String mUuid;
	private String mDid;
	private String mAdminPwd;
	private boolean mIsConnected;
	private boolean mIsLogin;
	/**
	 * These public flags are read by the UI and written from both the main thread and background
	 * threads.
	 */
	public boolean mIsConnecting;
	public boolean mIsVideoPlaying;
	public boolean mIsPlaybackPlaying;
	public boolean mIsAudioPlaying;

	private boolean mIsTalking;
	/**
	 * Baseline time and progress for playbackCountDown, set by startPlaybackCountDown.
	 */
	private long mPlaybackCountDownStartTime;
	private long mPlaybackCountDownStartProgress;
	/**
	 * Progress and duration are in seconds. The duration comes from HGTSRecordInfo.last when
	 * playback starts.
	 */
	public int mPlaybackProgress;
	public int mPlaybackDuration;
	private Runnable mPlaybackCountDownRunnable;
	private boolean mLogining;
	private long mStartCountDownTimeMillis;
	private int mRecordingTime;
	private Runnable mRecordingCountDownRunnable;
	/**
	 * Pending requests waiting on a login or a connection. Each queue is drained in order with
	 * remove(0) once the attempt ends.
	 */
	private List<LoginResultCallback> mLoginResultCallback = new ArrayList<>();
	private List<ConnectCallback> mConnectCallbackList = new ArrayList<>();
	public boolean mIsRecording;
	/**
	 * Absolute path of the current local recording, reported to listeners both on start and on
	 * stop.
	 */
	private String mRecordFileName;
	
	/**
	 * Creates the native player immediately and gives it this object. The handle then serves
	 * connection, live view, playback and recording for the object's whole lifetime.
	 */
	protected HGTSCameraObj(String did) {
		mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);
		mDid = did;
	}
	
	/**
	 * 绑定SurfaceView
	 * @param surfaceView 显示视频的SurfaceView
	 */
	public void attachSurfaceView(SurfaceView surfaceView) {
		// Attaching the same view is a no-op. Otherwise the holder callback moves from the old
		// view to the new one, and the player gets the new surface right away rather than waiting
		// for surfaceChanged.
		if (mSurfaceView == surfaceView) return;
		if (mSurfaceView != null) {
			mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
		}
		mSurfaceView = surfaceView;
		mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);
		TOCOPlayer.TOCO_SetSurface(mPlayerHandler, mSurfaceView.getHolder().getSurface());
	}
	
	/**
	 * 连接摄像机
	 */
	public void connect() {
		// The flags are checked here and again on the worker thread so that overlapping calls
		// start only one attempt.
		if (mIsConnecting || mIsConnected) return;
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				if (mIsConnecting || mIsConnected) return;
				
				log("connect");
				mIsConnecting = true;
				mCallback.onConnecting();
				int ret = -1;
				long c = System.currentTimeMillis();
				long e = c + TIME_OUT;
				// The deadline is only checked between attempts, so a slow native connect can
				// stretch the total beyond TIME_OUT. disconnect() can end the loop early by
				// clearing mIsConnecting. Empty mDid or mUuid leaves ret at -1.
				while (c < e && ret != 0) {
					if (mIsConnecting) {
						if (!TextUtils.isEmpty(mDid) && !TextUtils.isEmpty(mUuid))
							ret = TOCOPlayer.TOCO_Connect(mPlayerHandler, mDid, null, mUuid, "1.0.0", null, null);
						else
							break;
						c = System.currentTimeMillis();
					} else {
						break;
					}
				}
				mIsConnecting = false;
				if (ret == 0) {
					setConnetStatus(true);
				} else {					
					// On failure, setConnetStatus(false) fires onDisconnected only if the camera
					// was connected before. The queued requests then each receive false.
					setConnetStatus(false);
					mCallback.onConnectFailed(ret);
					while (mConnectCallbackList.size() > 0) {
						mConnectCallbackList.remove(0).onConnectResult(false);
					}
				}			
			}
		});	
	}
	
	/**
	 * 取消绑定SurfaceView
	 */
	public void deattachSurfaceView() {
		// Only unhooks the holder callback. The surface last handed to the player is not withdrawn
		// here.
		if (mSurfaceView != null) {
			mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
			mSurfaceView = null;
		}
	}

	/**
	 * Listeners are cleared first, so the stop and disconnect events that follow reach no
	 * listener.
	 */
	protected void destroy() {
		mCallbackList.clear();
		stopTalk();
		stopPlay();
		stopPlayback();
		disconnect();
	}


	/**
	 * 断开摄像机连接
	 */
	public void disconnect() {
		// Does nothing when neither connected nor connecting. On the worker thread it breaks an
		// attempt in progress, and when connected it stops recording, audio, talk, live view and
		// playback, in that order, before the native disconnect.
		boolean isConnected = mIsConnected;
		if (!isConnected && !mIsConnecting) return;
		
		log("disconnect()");
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				if (mIsConnecting) {
					mIsConnecting = false;
					TOCOPlayer.TOCO_ConnectBreak(mPlayerHandler);
				}
				if (mIsConnected) {
	        		//停止讲话、录像、视频、音频、回放
	        		stopRecord();
	        		stopAudio();
	        		stopTalk();
	        		stopPlay();
	        		stopPlayback();
					TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
				}
				// Runs in both cases so that mIsConnecting and the login state are cleared, and so
				// that onDisconnected fires if the camera had been connected.
				setConnetStatus(false);
			}
		});	
	}
	
	/**
	 * 摄像机SDcard格式化
	 */
	public void formatSDCard() {
		// Sends "0" as the value of the sd_format setting without waiting for a connection. The
		// native result goes to onFormatResult unchanged.
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, "0", TOCOPlayer.DEVICETYPE.DeviceType_sd_format.ordinal());
				mCallback.onFormatResult(ret);
			}
		});			
	}
	
	/**
	 * 获取摄像机所有配置
	 */
	public void getAllConfigs() {
		// At most one fetch is in flight. It retries the native read within TIME_OUT while still
		// connected. On success the reply JSON is parsed both into a fresh object for listeners
		// and into mConfigs. On failure the camera is disconnected and listeners get null.
		if (mGetAllConfigsCallback != null) return;
		mGetAllConfigsCallback = new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (this != mGetAllConfigsCallback) return;
				log("getAllConfigs");
				if (isConnected) {
					byte[] buffer = new byte[2049];
					int ret = -1;
					long c = System.currentTimeMillis();
					long e = c + TIME_OUT;
					while (c < e && ret != 0 && mIsConnected) {
						ret = TOCOPlayer.TOCO_GetAllConfigs(mPlayerHandler, buffer);
						c = System.currentTimeMillis();
					}
					log("getAllConfigs ret" + ret);
					if (ret == 0) {
						String json = new String(buffer).trim();
						HGTSAllConfigs configs = new HGTSAllConfigs();
						configs.update(json);
						mConfigs.update(json);
						mCallback.onGetAllConfigsResult(ret, configs);
					} else {
						disconnect();
						mCallback.onGetAllConfigsResult(ret, null);
					}
				} else {
					mCallback.onGetAllConfigsResult(HGTSErrCode.ERR_ERROR_FAILED, null);
				}
				mGetAllConfigsCallback = null;
			}
		};
		runafterConnected(mGetAllConfigsCallback);
	}

	/**
	 * 获取摄像机电池状态
	 */
	public void getBatteryStatus() {
		// Same single-flight retry pattern as getAllConfigs. The reply must contain "status" and
		// "percent". Unlike getAllConfigs, a failure here reports ERR_ERROR_FAILED without
		// disconnecting.
		if (mGetBatteryStatusCallback != null) return;
		mGetBatteryStatusCallback = new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (this != mGetBatteryStatusCallback) return;
				log("getBatteryStatus");
				if (isConnected) {
					byte[] buffer = new byte[2049];
					int ret = -1;
					long c = System.currentTimeMillis();
					long e = c + TIME_OUT;
					while (c < e && ret != 0 && mIsConnected) {
						ret = TOCOPlayer.TOCO_GetConfig(mPlayerHandler, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, buffer);
						c = System.currentTimeMillis();
					}
					log("getBatteryStatus ret:" + ret);
					if (ret == 0) {
						String json = new String(buffer).trim();
						JSONObject object;
						try {
							object = new JSONObject(json);
							int status = object.getInt("status");
							int percent = object.getInt("percent");
							mBatteryStatus.status = status;
							mBatteryStatus.percent = percent;
							mCallback.onGetBatteryStatus(ret, mBatteryStatus);
						} catch (JSONException e1) {
							e1.printStackTrace();
							mCallback.onGetBatteryStatus(HGTSErrCode.ERR_ERROR_FAILED, null);
						}
					}  else {
						mCallback.onGetBatteryStatus(HGTSErrCode.ERR_ERROR_FAILED, null);
					}
				} else {
					mCallback.onGetBatteryStatus(HGTSErrCode.ERR_ERROR_FAILED, null);
				}
				mGetBatteryStatusCallback = null;
			}
		};
		runafterConnected(mGetBatteryStatusCallback);
	}

	/**
	 * 获取指定日期的录像列表
	 * @param calendar 日期
	 */
	public void getRecList(final Calendar calendar) {
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					// Encodes the day as an integer of the form yyyymmdd: Calendar.MONTH is
					// 0-based, so month index 11 and day 31 add 1200 + 31 = 1231 to the year times
					// 10000.
					int d = (calendar.get(Calendar.YEAR) * 10000) + ((calendar.get(Calendar.MONTH) + 1) * 100) + (calendar.get(Calendar.DAY_OF_MONTH));
					byte[] buffer = new byte[60 * 1024];
					int ret = TOCOPlayer.TOCO_GetRecDayList(mPlayerHandler, String.valueOf(d), buffer);
					if (ret == 0) {
						List<HGTSRecordInfo> recordList = new ArrayList<>();
						try {
							String recListJson = new String(buffer).trim();
							log("recListJson:" + recListJson);
							// The reply must be a top-level JSON array. Each element, together
							// with the day string, fills one HGTSRecordInfo.
							JSONArray recList = new JSONArray(recListJson);
							for (int i = 0; i < recList.length(); i++) {
								JSONObject obj = recList.getJSONObject(i);
								HGTSRecordInfo info = new HGTSRecordInfo();
								info.update(String.valueOf(d), obj);
								recordList.add(info);
							}
						} catch (JSONException e) {
							//解析失败时返回已解析的部分
						}
						mCallback.onGetRecListResult(ret, recordList);
					} else {
						mCallback.onGetRecListResult(ret, new ArrayList<HGTSRecordInfo>());
					}
				} else {
					//没连接上
					mCallback.onGetRecListResult(HGTSErrCode.ERR_ERROR_FAILED, new ArrayList<HGTSRecordInfo>());
				}
			}
		});
	}
	
	/**
	 * Only logs. Nothing else changes.
	 */
	public void gotIFrameCallback() {
		log("gotIFrameCallback");
	}
	
	/**
	 * Reflects the last completed attempt. It is false while a connection attempt is still
	 * running.
	 */
	public boolean isConnected() {
		return mIsConnected;
	}
	
	/**
	 * Ends playback without calling the native playback stop. The pending progress tick ends by
	 * itself because mIsPlaybackPlaying is now false. Live view is then stopped and the connection
	 * dropped.
	 */
	public void playAbnormalCallback() {
		log("playAbnormalCallback");
		//直接停止回放
		mIsPlaybackPlaying = false;
		mPlaybackProgress = 0;
		mCallback.onPlaybackCompleted();
		//视频取消
		stopPlay();		
		//断开连接
		disconnect();
	}
	
	/**
	 * 回放结束回调
	 */
	public void recPlayOverCallback() {
		// Resets progress and notifies listeners. The queued countdown tick then sees the cleared
		// flag and stops.
		log("recPlayOverCallback");
		mIsPlaybackPlaying = false;
		mPlaybackProgress = 0;
		mCallback.onPlaybackCompleted();
	}
	
	/**
	 * Waits for a connection, sends the value as decimal text, and updates the cache only when the
	 * native call returns 0. The raw result is then reported.
	 */
	public void setACFrequency(final int anti_freq) {
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(anti_freq), TOCOPlayer.DEVICETYPE.DeviceType_anti_freq.ordinal());
					if (ret == 0) {
						mConfigs.anti_freq = anti_freq;
					}
					mCallback.onSetACFrequencyResult(ret);
				} else {
					//没连接上
					mCallback.onSetACFrequencyResult(HGTSErrCode.ERR_ERROR_FAILED);
				}				
			}
		});		
	}
	
	/**
	 * Must be called before connect, since connect gives up at once while mUuid is empty.
	 */
	public void setCameraInfo(String uuid, String adminPwd, int style) {
		mUuid = uuid;
		mAdminPwd = adminPwd;
	}
	
	/**
	 * Runs without waiting for a connection. The flip enum's ordinal is sent as text, and the
	 * cached flip_angle changes only on success.
	 */
	public void setFlip(final boolean flip) {
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				int angle = flip ? TOCOPlayer.DEVICEFLIPANGLE.TSDeviceFlip_180.ordinal() : TOCOPlayer.DEVICEFLIPANGLE.TSDeviceFlip_0.ordinal();
				int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(angle), TOCOPlayer.DEVICETYPE.DeviceType_photo_flip.ordinal());
				if (ret == 0) {
					mConfigs.flip_angle = angle;
				}
				mCallback.onSetFlipResult(ret);
			}
		});		
	}
	
	/**
	 * Same wait, send and cache-on-success pattern as setACFrequency, applied to the pir_on
	 * setting.
	 */
	public void setMotionSensitivity(final int pir_on) {
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(pir_on), TOCOPlayer.DEVICETYPE.DeviceType_pir_on.ordinal());
					if (ret == 0) {
						mConfigs.pir_on = pir_on;
					}
					mCallback.onSetMotionSensitivityResult(ret);
				} else {
					//没连接上
					mCallback.onSetMotionSensitivityResult(HGTSErrCode.ERR_ERROR_FAILED);
				}				
			}
		});		
	}
	
	/**
	 * Runs without waiting for a connection. The cache is updated only when the native call
	 * returns 0.
	 */
	public void setRecordInSDCard(final int rec_on) {
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(rec_on), TOCOPlayer.DEVICETYPE.DeviceType_rec_on.ordinal());
				if (ret == 0) {
					mConfigs.rec_on = rec_on;
				}
				mCallback.onSetRecordInSDCard(ret);
			}
		});			
	}
	
	/**
	 * Same pattern as setACFrequency, applied to the scene setting.
	 */
	public void setScene(final int scene) {
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					int ret = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(scene), TOCOPlayer.DEVICETYPE.DeviceType_scene.ordinal());
					if (ret == 0) {
						mConfigs.scene = scene;
					}
					mCallback.onSetSceneResult(ret);
				} else {
					//没连接上
					mCallback.onSetSceneResult(HGTSErrCode.ERR_ERROR_FAILED);
				}				
			}
		});		
	}
	
	/**
	 * Sends the two volume settings one after the other. Only the second result is reported, and
	 * both cached values change when that second call returns 0.
	 */
	public void setVolume(final int intercom_volume, final int ring_volume) {
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(intercom_volume), TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
					int ret2 = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(ring_volume), TOCOPlayer.DEVICETYPE.DeviceType_ring_volume.ordinal());
					if (ret2 == 0) {
						mConfigs.intercom_volume = intercom_volume;
						mConfigs.ring_volume = ring_volume;
					}
					mCallback.onSetVolumeResult(ret2);
				} else {
					//没连接上
					mCallback.onSetVolumeResult(HGTSErrCode.ERR_ERROR_FAILED);
				}				
			}
		});		
	}
	
	/**
	 * 快照
	 */
	public void snapshot() {
		// Reads the video size before taking the frame. When the native snapshot returns null or
		// no bytes, listeners receive null.
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				int width = TOCOPlayer.TOCO_GetVideoWidth(mPlayerHandler);
				int height = TOCOPlayer.TOCO_GetVideoHeight(mPlayerHandler);
				byte[] photoData = TOCOPlayer.TOCO_Snap(mPlayerHandler);
				Bitmap bitmap = null;
				if (photoData != null && photoData.length > 0)
					bitmap = rgb2Bitmap(photoData, width, height);
				if (bitmap != null)
					mCallback.onSnapshotResult(bitmap);
				else
					mCallback.onSnapshotResult(null);
			}
		});
	}
	
	/**
	 * 开始音频
	 */
	public void startAudio() {
		// Unmutes the player with 0. The flag is set on the worker thread after the native call.
		if (mIsAudioPlaying) return;
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				TOCOPlayer.TOCO_Mute(mPlayerHandler, 0);
				mIsAudioPlaying = true;
				mCallback.onStartAudio();
			}
		});
	}
	
	/**
	 * 开始视频
	 */
	public void startPlay() {
		// Stops live view and playback first, so only one stream runs. A second call while a start
		// is pending returns after those stops. If the connection fails, nothing is reported here
		// beyond the onConnectFailed sent by connect.
		if (mIsVideoPlaying) stopPlay();
		if (mIsPlaybackPlaying) stopPlayback();
		if (mStartPlayCallback != null) return;
		mStartPlayCallback = new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (mStartPlayCallback != this) return;
				log("startPlay");
				if (isConnected) {		
					int ret = -1;
					long c = System.currentTimeMillis();
					long e = c + TIME_OUT;
					while (c < e && ret != 0 && mIsConnected) {
						ret = TOCOPlayer.TOCO_StartPlay(mPlayerHandler);
						c = System.currentTimeMillis();
					}
					setIsVideoPlaying(ret == 0);
					log("TOCO_StartPlay:" + ret);
					// Live view starts muted. If audio was marked as playing, the flag is reset
					// and onStopAudio sent so the UI state matches the player.
					if (mIsVideoPlaying) {
						//默认静音
						TOCOPlayer.TOCO_Mute(mPlayerHandler, 1);
						if (mIsAudioPlaying) {
							mIsAudioPlaying = false;
							mCallback.onStopAudio();
						}
					} else {
						disconnect();
						mCallback.onStartPlayFailed();
					}
				}
				mStartPlayCallback = null;
			}
		};
		runafterConnected(mStartPlayCallback);
	}
	
	/**
	 * 开始回放
	 * @param recInfo 回放文件信息
	 */
	public void startPlayback(final HGTSRecordInfo recInfo) {
		// Any positive result of the native playback start is treated as success. Success sets the
		// duration, unmutes through startAudio and starts the one-second progress ticks. Failure
		// detaches the surface view and disconnects.
		if (mIsVideoPlaying) {
			stopPlay();
		}
		if (mIsPlaybackPlaying) stopPlayback();
		if (mStartPlaybackCallback != null) return;
		mStartPlaybackCallback = new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (this != mStartPlaybackCallback) return;
				if (isConnected) {
					int ret = TOCOPlayer.TOCO_StartPlayRec(mPlayerHandler, recInfo.date, recInfo.file);
					if (ret > 0)
						ret = 0;
					mIsPlaybackPlaying = (ret == 0);
					if (mIsPlaybackPlaying) {
						mPlaybackDuration = parseInt(recInfo.last, 0);
						mPlaybackProgress = 0;
						startAudio();
						startPlaybackCountDown();
					} else {
						if (mSurfaceView != null) {
							mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
							mSurfaceView = null;
						}
						disconnect();
					}
					mCallback.onStartPlayback(ret);
				} else {
					//没连接上
					mCallback.onStartPlayback(HGTSErrCode.ERR_ERROR_FAILED);
				}
				mStartPlaybackCallback = null;
			}
		};
		runafterConnected(mStartPlaybackCallback);		
	}	
	
	/**
	 * 开始录像
	 * @param dirPath 录像文件夹
	 */
	public void startRecord(String dirPath) {
		// Ignored while already recording. The file is dirPath/<timestamp>.mp4, and when the
		// directory neither exists nor can be created, nothing starts and no event is sent.
		if (!mIsRecording) {
			File file = new File(dirPath, this.getStrDate() + ".mp4");
			File dirFile = file.getParentFile();
			if (dirFile.exists() || dirFile.mkdirs()) {
				mRecordFileName = file.getAbsolutePath();
				TOCOPlayer.TOCO_StartLocalRecoder(mPlayerHandler, mRecordFileName);
				mIsRecording = true;		
				mCallback.onStartRecord(mRecordFileName);
				startVideoRecordCountDown();
			}
		}
	}
	
	/**
	 * 开始对讲
	 */
	public void startTalk() {
		// Requires live video. The flag follows the native intercom start, and the capture loop
		// runs only while it stays true, so a failed start ends the worker at once. stopTalk
		// clears the flag to end the loop.
		if (!mIsVideoPlaying) return;// 未在播放视频
		if (mIsTalking) return;
		mIsTalking = (TOCOPlayer.TOCO_StartIntercome(mPlayerHandler) == 0);
		
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				final int SAMPLE_RATE = 8000;                       //采样
				AudioRecord audiorecord = null;
				try {
		            /* 计算录制缓冲区大小 */
		            int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;//默认声道
		            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//16位PCM
		            int rec_buf_size = AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, audioFormat);//最小缓冲区大小
		            // Small minimum sizes are rounded up to 640, 1280 or 1920 bytes. 640 bytes
		            // hold 320 16-bit samples, which is 40 ms of one channel at 8000 Hz. Larger
		            // minimums are kept as they are.
		            if (rec_buf_size < 640) rec_buf_size = 640;
		            else if (rec_buf_size < 1280) rec_buf_size = 1280;
		            else if (rec_buf_size < 1920) rec_buf_size = 1920;

		            /* 创建AudioRecord对象 */
		            int audioSource = MediaRecorder.AudioSource.CAMCORDER;
		            audiorecord = new AudioRecord(audioSource, SAMPLE_RATE,
		                    channelConfig, audioFormat, rec_buf_size);

		            byte[] audiodata = new byte[rec_buf_size];
		            int bufferReadSize;

		            // 开始录制音频
		            audiorecord.startRecording();
		            while (mIsTalking) {
		                // 读取音频数据，返回读取的字节数
		                bufferReadSize = audiorecord.read(audiodata, 0,
		                        audiodata.length);

		                TOCOPlayer.TOCO_PutIntercomeData(mPlayerHandler, audiodata, bufferReadSize);
		            }
				} catch (Exception e) {
					
				} finally {
		            // Exceptions here, including the case where the recorder was never created,
		            // are ignored so the worker ends quietly.
		            try {
						audiorecord.stop();
						audiorecord.release();
					} catch (Exception e2) {
					}
				}
			}
		});	
	}
	
	/**
	 * 停止音频
	 */
	public void stopAudio() {
		// Mutes the player with 1. The flag and event follow on the worker thread.
		if (!mIsAudioPlaying) return;
		runOnBackgroundThread(new Runnable() {
			
			@Override
			public void run() {
				TOCOPlayer.TOCO_Mute(mPlayerHandler, 1);
				mIsAudioPlaying = false;
				mCallback.onStopAudio();
			}
		});
	}
	
	/**
	 * 停止视频
	 */
	public void stopPlay() {
		// The native stop runs synchronously on the calling thread.
		if (mIsVideoPlaying) {
			TOCOPlayer.TOCO_StopPlay(mPlayerHandler);
			setIsVideoPlaying(false);
		}
	}
	
	/**
	 * 停止视频回放
	 */
	public void stopPlayback() {
		// Reports progress 0 to listeners and cancels the pending progress tick.
		if (mIsPlaybackPlaying) {
			TOCOPlayer.TOCO_StopPlayRec(mPlayerHandler);
			mIsPlaybackPlaying = false;
			mPlaybackProgress = 0;
			mCallback.onPlaybackProgress(mPlaybackProgress);
			stopPlaybackCountDown();
		}
	}
	
	/**
	 * 停止录像
	 */
	public void stopRecord() {
		// Reports the same path given at start, then cancels the second counter.
		if (mIsRecording) {
			TOCOPlayer.TOCO_StopLocalRecoder(mPlayerHandler);
			mIsRecording = false;
			mCallback.onStopRecord(mRecordFileName);
			stopVideoRecordCountDown();
		}
	}
	
	/**
	 * 停止对讲
	 */
	public void stopTalk() {
		// The flag is cleared only after the native stop returns, so the capture loop in startTalk
		// ends after that point.
		if (mIsTalking) {
			runOnBackgroundThread(new Runnable() {
				
				@Override
				public void run() {
					TOCOPlayer.TOCO_StopIntercome(mPlayerHandler);
					mIsTalking = false;
				}
			});	
		}		
	}
	
	/**
	 * 切换音频启动和停止状态（停止→启动，启动→停止）
	 */
	public void toggleAudio() {
		if (mIsAudioPlaying) stopAudio();
		else startAudio();	
	}
	
	/**
	 * 切换翻转模式（普通正置，翻转正置）
	 */
	public void toggleFlip() {
		// Decides from the cached mConfigs, so the result depends on getAllConfigs or an earlier
		// setFlip having filled the cache.
		setFlip(mConfigs.isFlip() ? false : true);
	}
	
	/**
	 * 升级
	 */
	public void upgrade() {
		// Waits for a connection and reports the native upgrade result unchanged.
		runafterConnected(new ConnectCallback() {
			
			@Override
			public void onConnectResult(boolean isConnected) {
				if (isConnected) {
					int ret = TOCOPlayer.TOCO_Upgrade(mPlayerHandler);
					mCallback.onUpgradeResult(ret);
				} else {
					//没连接上
					mCallback.onUpgradeResult(HGTSErrCode.ERR_ERROR_FAILED);
				}				
			}
		});		
	}
	
	/**
	 * Called once per queued request, off the main thread, with whether a connection exists.
	 */
	private static interface ConnectCallback {
		
		void onConnectResult(boolean isConnected);
		
	}

	/**
	 * Receives the outcome of the shared admin login attempt started by runAfterLoginAdmin.
	 */
	private static interface LoginResultCallback {

		void loginResult(boolean ret);
	}
}
