package com.p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.utility.Convert;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class P2pStructsTest {

    @Test
    public void numbersAreLittleEndianAndStringsEndAtTheFirstZero() {
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, Convert.intToByteArray_Little(0x12345678));
        assertEquals(-2, Convert.byteArrayToInt_Little(Convert.intToByteArray_Little(-2)));
        assertEquals(0x80402010, Convert.byteArrayToInt_Little(new byte[]{0x10, 0x20, 0x40, (byte) 0x80}));
        assertArrayEquals(new byte[]{0x34, 0x12}, Convert.shortToByteArray_Little((short) 0x1234));
        assertEquals("VIEW", Convert.bytesToString(new byte[]{'V', 'I', 'E', 'W', 0, 'X'}, 0));
        assertEquals("", Convert.bytesToString(new byte[4], 0));

        byte[] progress = new byte[56];
        System.arraycopy("VIEW-1".getBytes(StandardCharsets.UTF_8), 0, progress, 0, 6);
        System.arraycopy(Convert.intToByteArray_Little(73), 0, progress, 52, 4);
        MSG_REMOTE_UPGRADE_PROGRESS message = new MSG_REMOTE_UPGRADE_PROGRESS(progress);
        assertEquals("VIEW-1", message.getByt_chDID());
        assertEquals(73, message.getByt_nProgress());
    }

    @Test
    public void aRecordingLastsFromItsStartToItsEnd() {
        REC_FILE_INFO record = new REC_FILE_INFO("/sd/A.mp4", "2026-12-14 23:59:30", "2026-12-15 00:01:00", 2);
        assertEquals(90, record.getnTimeLen_sec());
        assertEquals("2026-12-14 23:59:30", record.getchStartTime());
        assertEquals(0, new REC_FILE_INFO("/sd/B.mp4", "2026-12-15 10:00:00", "garbled", 1).getnTimeLen_sec());
    }
}
