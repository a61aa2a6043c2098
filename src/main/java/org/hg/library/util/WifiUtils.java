/*
 * Reads the connected Wi-Fi network's name and BSSID and lists nearby scan results. It uses
 * ConnectivityManager to confirm that Wi-Fi is the active, connected network and WifiManager for
 * the details. On Android M and later, callers need ACCESS_COARSE_LOCATION: getSsid and getBssid
 * turn a missing permission or any other exception into "", while getScanResults lets the
 * SecurityException reach the caller.
 */
package org.hg.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiUtils {

	public static String getSsid(Context ctx) {
		try {
			if (!isWifiConnected(ctx)) {
				return "";
			} else {
				// The platform returns UTF-8 names in double quotes, so a quoted Home becomes
				// Home; the placeholder "<unknown ssid>" maps to "".
				String ssid = getConnectionInfo(ctx).getSSID();
				if (ssid.startsWith("\"")) {
					ssid = ssid.substring(1);
				}
				if (ssid.endsWith("\"")) {
					ssid = ssid.substring(0, ssid.length() - 1);
				}
				if ("<unknown ssid>".equals(ssid)) {
					return "";
				}
				return ssid;
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getBssid(Context ctx) {
		try {
			if (!isWifiConnected(ctx)) {
				return "";
			} else {
				return getConnectionInfo(ctx).getBSSID();
			}
		} catch (Exception e) {
			return "";
		}
	}
	
	public static List<ScanResult> getScanResults(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission denied (missing ACCESS_COARSE_LOCATION permission)");
            }
        }

        List<ScanResult> scanList = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
        List<ScanResult> retList = new ArrayList<>();
        if (scanList != null && scanList.size() > 0) {
            HashMap<String, Integer> signalStrength = new HashMap<>();
            for (int i = 0; i < scanList.size(); i++) {
                ScanResult scanResult = scanList.get(i);
                // Hidden networks report an empty SSID and are left out.
                if (scanResult.SSID.isEmpty()) {
                    continue;
                }
                // Keeps the first result for each name and security type, e.g. two "Office" access
                // points that both use WPA2 collapse to one, while an open "Office" stays
                // separate.
                String key = scanResult.SSID + " " + scanResult.capabilities;
                if (!signalStrength.containsKey(key)) {
                    signalStrength.put(key, i);
                    retList.add(scanResult);
                }
            }
        }

		// Empty, not null, when the scan list is null or empty.
		return retList;
	}
	
	/**
	 * Only starts a scan; its results show up in later getScanResults calls.
	 */
	public static void startScan(Context ctx) {
		((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
	}
	
	private static WifiInfo getConnectionInfo(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new java.lang.SecurityException("Permission denied (missing ACCESS_COARSE_LOCATION permission)");
            }
        }
		return ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}

	private static boolean isWifiConnected(Context ctx) {
		NetworkInfo activeNetInfo = getActiveNetworkInfo(ctx);
		// Returns false when the active network is mobile, even if Wi-Fi is also connected, since
		// only the active network is checked.
		if (activeNetInfo != null && activeNetInfo.isAvailable()
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return activeNetInfo.isConnected();
		} else {
			return false;
		}
	}
	
	private static NetworkInfo getActiveNetworkInfo(Context ctx) {
		return ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
	
}
