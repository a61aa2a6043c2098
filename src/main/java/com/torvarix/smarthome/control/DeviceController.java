/*
 * Connects a lock SDK to app screens: one static callback receives SDK events, and the command
 * methods reach the SDK through getSdk(). Each SDK event is handed to ViewUtils.post, and the
 * posted runnable updates the shared connected/connecting flags and passes the event to weakly
 * held DoorLockListener objects, dropping any whose referent has been collected. Most commands
 * check the connected flag first; when it is false they report code -32 through the matching
 * listener method instead of calling the SDK. A caller picks the target with setDeviceId and then
 * calls reconnect, which either connects straight to a stored address or scans with a 10 second
 * timeout that onDeviceFound can cut short.
 */
package com.torvarix.smarthome.control;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.DateFormatter;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.TimeApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.ServerTimeBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.lock.model.FingerprintInfo;
import com.lock.sdk.Category;
import com.lock.sdk.LockSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.ViewUtils;
import org.hg.library.util.TimeUtils;

/**
 * All state is static, so every screen shares one connection, one listener list and one registered
 * SDK callback.
 */
public class DeviceController {

	/**
	 * Indexed by a 4-bit value (0 to 15) to get its upper-case hex character in toHex.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * The single SDK callback, registered in the static block; each handler translates an SDK
	 * event into DoorLockListener calls, sometimes under a different method name or code.
	 */
	protected static LoggingDoorLockListener callback = new LoggingDoorLockListener() {

		@Override
		public void onConnectFailed(final int code, final String message) {
			super.onConnectFailed(code, message);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					// Both flags are cleared so that a later reconnect is not stopped by its early
					// return for a connection that is already in progress or established.
					connected = false;
					connecting = false;
					// The list is a CopyOnWriteArrayList, so this loop walks a snapshot and
					// removing a cleared reference inside it does not throw
					// ConcurrentModificationException.
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onConnectFailed(code, message);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onDeviceFound(final String address, final String deviceId) {
			super.onDeviceFound(address, deviceId);
			// Only device IDs starting with one of these two prefixes are handled; any other
			// discovery produces no stored address and no listener call.
			if (!TextUtils.isEmpty(deviceId) && (deviceId.startsWith("ZMKM") || deviceId.startsWith("TBLK"))) {
				ViewUtils.post(new Runnable() {

					@Override
					public void run() {
						// Storing the address lets the next reconnect for this device ID connect
						// directly instead of scanning.
						AppPreferences.setDoorLockAddress(deviceId, address);
						if (connecting && currentDeviceId != null && currentDeviceId.equals(deviceId)) {
							// Setting timeoutTask to null disarms the pending 10 second timer,
							// because that runnable returns early when it is no longer the current
							// timeoutTask.
							timeoutTask = null;
							getSdk().connect(address);
						}
						for (WeakReference<DoorLockListener> listener : listeners) {
							DoorLockListener l = listener.get();
							if (l != null) {
								l.onDeviceFound(new StringPair(address, deviceId));
							} else {
								listeners.remove(listener);
							}
						}
					}
				});
			}
		}

		@Override
		public void onDeviceLost(final String address, final String deviceId) {
			super.onDeviceLost(address, deviceId);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					connected = true;
					connecting = false;
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onConnected(new StringPair(address, deviceId));
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onDeviceInfo(final int code, final String adminPassword, final Float volts, final String time,
				final Integer fingerprints) {
			super.onDeviceInfo(code, adminPassword, volts, time, fingerprints);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							// The lock's time text is parsed as yyMMddHHmmss, then shifted by the
							// device's current UTC offset; a null time is passed on as null.
							l.onDeviceInfo(code, adminPassword, volts, time == null ? null : shiftToUtcCopy(TimeUtils.parseDate("yyMMddHHmmss", time)), fingerprints);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onResetLockTime(final int code) {
			super.onResetLockTime(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onLockTimeReset(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onSetDynamicPassword(final int code) {
			super.onSetDynamicPassword(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onDynamicPasswordSet(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onSetAdmin(final int code) {
			super.onSetAdmin(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onAdminSet(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onResetDevice(final int code) {
			super.onResetDevice(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onDeviceReset(code);
						} else {
							listeners.remove(listener);
						}
					}
					// pendingValue is also cleared here, so a value left over from
					// changeAdminPassword is not reported by a later password callback.
					pendingValue = null;
				}
			});
		}

		@Override
		public void onDeleteUnlockRecord(final int code) {
			super.onDeleteUnlockRecord(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onDeleteUnlockRecord(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onChangeDoorPassword(final int code) {
			super.onChangeDoorPassword(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							// pendingValue is the value that changeAdminPassword sent, so
							// listeners get it back together with the result code.
							l.onPasswordChanged(code, pendingValue);
						} else {
							listeners.remove(listener);
						}
					}
					pendingValue = null;
				}
			});
		}

		@Override
		public void onDoorPasswordChanged(final int code) {
			super.onDoorPasswordChanged(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onFingerprintDeleted(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onTimeSlotsQueried(final int code, final List<FingerprintInfo> infos) {
			super.onTimeSlotsQueried(code, infos);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					// A code of 0 ends the runnable, so listeners get no callback at all for that
					// event.
					if (code == 0) {
						return;
					}
					// the SDK reports success as 1, listeners expect 0
					int code2 = code == 1 ? 0 : code;
					List<TimeSlot> list = new ArrayList<>();
					// A null list from the SDK reaches listeners as an empty list, not null.
					if (infos != null) {
						for (FingerprintInfo info : infos) {
							list.add(new TimeSlot(info));
						}
					}
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onTimeSlotsQueried(code2, list);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onTimeSlotQueried(final int code, final FingerprintInfo info) {
			super.onTimeSlotQueried(code, info);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onTimeSlotQueried(code, info == null ? null : new TimeSlot(info));
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onLockStateChanged(final int code, final boolean finished, final int progress) {
			super.onLockStateChanged(code, finished, progress);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					int newcode = code;
					// a zero code is turned into 3 or -35 depending on the reported state
					if (newcode == 0) {
						newcode = finished ? 3 : -35;
					}
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onTimeSlotQueried(newcode, null);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onCardFound(final String address, final String deviceId) {
			super.onCardFound(address, deviceId);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					connected = false;
					connecting = false;
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onDisconnected(new StringPair(address, deviceId));
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onSetupModeQueried(final int code, final boolean setupMode) {
			super.onSetupModeQueried(code, setupMode);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onSetupModeQueried(code, setupMode);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onUnlock(final int code) {
			super.onUnlock(code);
			ViewUtils.post(new Runnable() {

				@Override
				public void run() {
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onUnlocked(code);
						} else {
							listeners.remove(listener);
						}
					}
				}
			});
		}

		@Override
		public void onConnectionReset(String address, String deviceId) {
			super.onConnectionReset(address, deviceId);
			// Unlike the other handlers, this one is not posted and notifies no listener; it only
			// clears the flags where the SDK callback runs.
			connected = false;
			connecting = false;
		}
	};
	/**
	 * Set to false by failure, card, and reset events and to true only in onDeviceLost; gates
	 * every command that checks it.
	 */
	public static boolean connected;
	/**
	 * True after connect until disconnect; it keeps disconnect from queueing a stop when no scan
	 * was started.
	 */
	public static boolean started;
	/**
	 * True from reconnect until a connect failure, a timeout, or another event that clears it;
	 * blocks a second reconnect in the meantime.
	 */
	public static boolean connecting;
	/**
	 * The currently armed scan timeout; replacing or clearing it turns any older timer into a
	 * no-op.
	 */
	private static Runnable timeoutTask;
	/**
	 * Weak references, so a registered screen can still be garbage collected; cleared entries are
	 * pruned lazily as the list is walked.
	 */
	private static List<WeakReference<DoorLockListener>> listeners = new CopyOnWriteArrayList<WeakReference<DoorLockListener>>();
	/**
	 * Holds the value from changeAdminPassword until onChangeDoorPassword or onResetDevice clears
	 * it.
	 */
	private static String pendingValue;

	/**
	 * Device targeted by reconnect and matched in onDeviceFound; changed only through setDeviceId.
	 */
	private static String currentDeviceId;

	static {
		// Runs once when the class is first used, so the callback is registered before any command
		// can reach the SDK.
		getSdk().registerCallback(callback);
	}

	/**
	 * The application context is used, so the SDK never holds onto a screen's context.
	 */
	private static Context getContext() {
		return BaseApplication.getApplication().getApplicationContext();
	}

	private static LockSdk getSdk() {
		return LockSdk.getInstance(getContext());
	}

	/**
	 * Queue of scan start (true) and stop (false) requests, consumed head first by enqueueConnect.
	 */
	private static List<Boolean> pendingRequests = new ArrayList<Boolean>();

	/**
	 * Adding the same listener twice is ignored; the check compares identity, not equals.
	 */
	public static void addListener(DoorLockListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			WeakReference<DoorLockListener> l = listeners.get(i);
			if (l.get() == listener) {
				return;
			}
		}
		listeners.add(new WeakReference<DoorLockListener>(listener));
	}

	public static void removeListener(DoorLockListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			WeakReference<DoorLockListener> l = listeners.get(i);
			if (l.get() == null || l.get() == listener) {
				listeners.remove(i);
				// Stepping back one index rechecks the element that shifted into this slot after
				// the removal, so consecutive matches are all removed.
				i--;
			}
		}
	}

	/**
	 * Failure order: no device ID gives -33, SDK not enabled gives -34; an existing or in-progress
	 * connection makes the call a no-op.
	 */
	public static void reconnect() {
		if (TextUtils.isEmpty(currentDeviceId)) {
			for (WeakReference<DoorLockListener> listener : listeners) {
				DoorLockListener l = listener.get();
				if (l != null) {
					l.onConnectFailed(-33, null);
				}
			}
			return;

		}

		if (!isConnected()) {
			for (WeakReference<DoorLockListener> listener : listeners) {
				DoorLockListener l = listener.get();
				if (l != null) {
					l.onConnectFailed(-34, null);
				}
			}
			return;
		}

		if (connected == true) {
			return;
		}
		if (connecting == true) {
			return;
		}
		connecting = true;
		// The address comes from the one that onDeviceFound stored for this device ID.
		final String address = AppPreferences.getDoorLockAddress(currentDeviceId);
		if (TextUtils.isEmpty(address)) {
			// no known address: scan and give up after 10 seconds
			timeoutTask = new Runnable() {

				@Override
				public void run() {
					// Returns if connecting was already cleared, for example by a connect failure
					// before the 10 seconds passed.
					if (!connecting) {
						return;
					}
					// Returns if a newer reconnect replaced timeoutTask or onDeviceFound cleared
					// it, so only the latest timer can report -2.
					if (this != timeoutTask) {
						return;
					}
					timeoutTask = null;
					connected = false;
					connecting = false;
					for (WeakReference<DoorLockListener> listener : listeners) {
						DoorLockListener l = listener.get();
						if (l != null) {
							l.onConnectFailed(-2, address);
						} else {
							listeners.remove(listener);
						}
					}
				}
			};
			// The timer is armed before scanning starts, so a device found during the scan can
			// still disarm it.
			ViewUtils.postDelayed(timeoutTask, 10000L);
			connect();
		} else {
			// With a stored address no timer is armed; the outcome arrives only through the SDK
			// callback.
			getSdk().connect(address);
		}
	}

	public static void connect() {
		started = true;
		// Every call queues a start request, even while a scan is already running.
		enqueueConnect(true);
	}

	public static void disconnect() {
		if (started) {
			started = false;
			// A stop is queued only when a start came before it, so repeated disconnect calls send
			// one stopScan.
			enqueueConnect(false);
		}
	}

	/**
	 * The request is appended, and then the head of the queue is taken under the class lock: true
	 * starts a scan with the shared callback, false or an empty queue stops it.
	 */
	private static void enqueueConnect(boolean isOpen) {
		pendingRequests.add(isOpen);
		synchronized (DeviceController.class) {
			if (pendingRequests.size() > 0 && pendingRequests.remove(0)) {
				getSdk().startScan(callback);
			} else {
				getSdk().stopScan();
			}
		}
	}

	/**
	 * Reports whether the SDK is enabled, not the connected flag that the commands check.
	 */
	public static boolean isConnected() {
		return getSdk().isEnabled();
	}

	/**
	 * Uses the same arithmetic as shiftToUtc: the passed Date itself is changed and returned.
	 */
	public static Date shiftToUtcCopy(Date date) {
		date.setTime(date.getTime() - TimeZone.getDefault().getOffset(System.currentTimeMillis()));
		return date;
	}

	/**
	 * Subtracts the default zone's offset taken at the current moment, not at the date's own
	 * instant; at UTC+2 the offset is 7,200,000 ms, so 12:00 local becomes 10:00. The passed Date
	 * is changed in place.
	 */
	public static Date shiftToUtc(Date date) {
		date.setTime(date.getTime() - TimeZone.getDefault().getOffset(System.currentTimeMillis()));
		return date;
	}

	/**
	 * Same pattern as the other commands: with a connection the SDK is asked and the result
	 * arrives through the callback; without one every live listener gets -32 directly, and cleared
	 * references are left in the list.
	 */
	public static void queryFingerprints(final String deviceId) {
		if (connected) {
			getSdk().queryStatus(deviceId);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onTimeSlotsQueried(-32, null);
				}
			}
		}
	}

	public static void querySetupMode() {
		if (connected) {
			getSdk().stopAll();
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onSetupModeQueried(-32, false);
				}
			}
		}
	}

	public static void setAdmin(final String deviceId) {
		if (connected) {
			getSdk().sendCurrentTime(deviceId, shiftToUtc(new Date()));
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onAdminSet(-32);
				}
			}
		}
	}

	public static void syncServerTime(final String deviceId) {
		// Start time for the duration printed after the server answers.
		final long start = System.currentTimeMillis();
		TimeApi.getCurrentTime(new BaseResponseCallback<BaseResultYLJT<ServerTimeBean>>(-1) {

			@Override
			public void onSuccess(BaseResultYLJT<ServerTimeBean> response) {
				long current = System.currentTimeMillis();
				System.out.println("getServerTimeDuration:" + (current - start));
				if (connected) {
					// The server's currentTime is shifted like local times before it is sent to
					// the lock; if the connection dropped while waiting, listeners get -32.
					getSdk().syncTime(deviceId, shiftToUtc(new Date(response.data.currentTime)));
				} else {
					for (WeakReference<DoorLockListener> listener : listeners) {
						if (listener != null && listener.get() != null) {
							listener.get().onLockTimeReset(-32);
						}
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				for (WeakReference<DoorLockListener> listener : listeners) {
					if (listener != null && listener.get() != null) {
						// A failed server request is reported as -36, separate from the -32 used
						// when there is no connection.
						listener.get().onLockTimeReset(-36);
					}
				}
			}

		});
	}

	public static void changeAdminPassword(String deviceId, String value) {
		if (connected) {
			// Stored before sending so onChangeDoorPassword can return it with the result.
			pendingValue = value;
			getSdk().sendPayload(deviceId, value);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onPasswordChanged(-32, value);
				}
			}
		}
	}

	public static void setDynamicCodes(final String deviceId, String value) {
		if (connected) {
			// 900 characters: pad every 3-character group to 4 with a leading "0"
			if (value.length() == 900) {
				StringBuilder sb = new StringBuilder();
				// For example "123456..." becomes "01230456..."; 300 groups of 3 give 1200
				// characters, and any other length is sent unchanged.
				for (int i = 0; i < 300; i++) {
					String v = value.substring(i * 3, i * 3 + 3);
					sb.append("0").append(v);
				}
				value = sb.toString();
			}
			getSdk().sendData(deviceId, value);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onDynamicPasswordSet(-32);
				}
			}
		}
	}

	public static void deleteFingerprint(final String deviceId, int value) {
		if (connected) {
			getSdk().sendValue(deviceId, value);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onFingerprintDeleted(-32);
				}
			}
		}
	}

	public static void addFingerprint(final String deviceId, Date date) {
		if (connected) {
			getSdk().sendTime(deviceId, shiftToUtc(date));
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onTimeSlotQueried(-32, null);
				}
			}
		}
	}

	public static void setSchedule(final String deviceId, long date1, long date2) {
		if (connected) {
			Category category = Category.Open2;
			final Date now = shiftToUtc(new Date());
			// A negative value means no bound and is sent as null; otherwise the millisecond time
			// is shifted like local times.
			Date start = date1 < 0 ? null : shiftToUtc(new Date(date1));
			Date end = date2 < 0 ? null : shiftToUtc(new Date(date2));
			// Fixed all-day windows for weekdays and weekends.
			String startTime = "00:00";
			String endTime = "23:59";
			String startWeekend = "00:00";
			String endWeekend = "23:59";
			getSdk().setSchedule(deviceId, category, now, start, end, startTime, endTime, startWeekend, endWeekend);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onUnlocked(-32);
				}
			}
		}
	}

	public static void deleteUnlockRecords(final String deviceId, int value, Date date) {
		if (connected) {
			getSdk().sendTimedValue(deviceId, value, shiftToUtc(date));
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onDeleteUnlockRecord(-32);
				}
			}
		}
	}

	public static void resetDevice(final String deviceId) {
		if (connected) {
			getSdk().deleteDevice(deviceId);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onDeviceReset(-32);
				}
			}
		}
	}

	public static void openDevice(String deviceId) {
		if (connected) {
			// Uses Category.Open with no date bounds and empty window strings, unlike the Open2
			// schedule in setSchedule.
			Category category = Category.Open;
			final Date now = shiftToUtc(new Date());
			Date start = null;
			Date end = null;
			String startTime = "";
			String endTime = "";
			String startWeekend = "";
			String endWeekend = "";
			getSdk().setSchedule(deviceId, category, now, start, end, startTime, endTime, startWeekend, endWeekend);
		} else {
			for (WeakReference<DoorLockListener> listener : listeners) {
				if (listener != null && listener.get() != null) {
					listener.get().onUnlocked(-32);
				}
			}
		}
	}

	public static void resetConnection() {
		// Flags are cleared before the SDK disconnect, and nothing happens when neither flag is
		// set.
		if (connecting || connected) {
			connecting = false;
			connected = false;
			getSdk().disconnect();
		}
	}

	public static void queryDeviceInfo(String deviceId) {
		getSdk().removeDevice(deviceId);
	}

	public static void runNow(Context context, Runnable r) {
		// Runs the task at once in the calling thread.
		r.run();
	}

	public static String toHex(byte[] data) {
		// Null and empty input both give "".
		if (data == null || data.length == 0) {
			return "";
		}
		char[] text = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xff turns a negative byte into 0 to 255; for example -1 becomes 255
			// and is written "FF", and 0x1A is written "1A".
			int n = 0xff & data[i];
			text[i * 2] = HEX_DIGITS[n >>> 4];
			text[i * 2 + 1] = HEX_DIGITS[n & 0x0f];
		}
		return new String(text);
	}

	// minutes: 0 gives time 0, 65535 is passed on as is, anything else is an offset from now
	public static String formatTimestamp(String format, String text, int minutes) {
		long timestamp = System.currentTimeMillis();
		if (minutes == 0) {
			timestamp = 0L;
		} else if (minutes == 65535) {
			timestamp = 65535L;
		} else {
			// The 60L promotes the product to long, so large minute counts do not overflow int; 5
			// minutes adds 300,000 ms.
			timestamp += minutes * 60L * 1000L;
		}
		return DateFormatter.format(text, format, timestamp, "UTC");
	}

	/**
	 * Null clears the target and drops any connection; a different ID drops the current connection
	 * before it is stored; the same ID changes nothing.
	 */
	public static void setDeviceId(String deviceId) {
		if (deviceId == null) {
			currentDeviceId = null;
			resetConnection();
		} else {
			if (currentDeviceId == null || !currentDeviceId.equals(deviceId)) {
				resetConnection();
				currentDeviceId = deviceId;
			}
		}
	}

}
