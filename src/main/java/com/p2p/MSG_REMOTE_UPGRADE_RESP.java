/*
 * Parses an upgrade response holding one result byte at offset 0 and a 24-byte version at offset
 * 8.
 */
package com.p2p;

import java.util.Arrays;

public class MSG_REMOTE_UPGRADE_RESP {
	public final static int MY_LEN = 24;

	public byte[] byt_nResult = new byte[1];
	public byte[] byt_chWillUpg_SysFWVersion = new byte[24];

	public MSG_REMOTE_UPGRADE_RESP(byte[] strMsg) {
		Arrays.fill(byt_nResult, (byte) 0);
		Arrays.fill(byt_chWillUpg_SysFWVersion, (byte) 0);
		// Buffers under 32 bytes leave both fields zero-filled rather than throwing.
		if (strMsg.length < 8 + byt_chWillUpg_SysFWVersion.length) {
			return;
		}
		System.arraycopy(strMsg, 0, byt_nResult, 0, byt_nResult.length);
		System.arraycopy(strMsg, 8, byt_chWillUpg_SysFWVersion, 0, byt_chWillUpg_SysFWVersion.length);
	}
}
