/*
 * Parses a fixed-layout upgrade-progress buffer into raw byte fields, which the getters decode on
 * each call into strings and little-endian ints.
 */
package com.p2p;

import com.utility.Convert;

public class MSG_REMOTE_UPGRADE_PROGRESS {
	byte[] byt_chDID = new byte[24];
	E_UPG_STATUS nStatus[] = new E_UPG_STATUS[1];
	byte[] status = new byte[4];
	byte[] byt_nProgress = new byte[4];
	byte[] byt_chWillUpg_SysFWVersion = new byte[24];

	public MSG_REMOTE_UPGRADE_PROGRESS(byte[] data) {
		// Offsets: 0-23 device ID, 24-47 version, 48-51 status, 52-55 progress, so data shorter
		// than 56 bytes makes arraycopy throw.
		System.arraycopy(data, 0, byt_chDID, 0, byt_chDID.length);
		System.arraycopy(data, 24, byt_chWillUpg_SysFWVersion, 0, byt_chWillUpg_SysFWVersion.length);
		System.arraycopy(data, 48, status, 0, status.length);
		System.arraycopy(data, 52, byt_nProgress, 0, byt_nProgress.length);
	}

	public String getByt_chDID() {
		return Convert.bytesToString(byt_chDID, 0);
	}

	public String getByt_chWillUpg_SysFWVersion() {
		return Convert.bytesToString(byt_chWillUpg_SysFWVersion, 0);
	}

	public int getnStatus() {
		// Byte 0 is the least significant.
		return Convert.byteArrayToInt_Little(status);
	}

	public int getByt_nProgress() {
		return Convert.byteArrayToInt_Little(byt_nProgress);
	}
}
