package com.p2p;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One recording on the camera's SD card. Start and end come as "yyyy-MM-dd HH:mm:ss" in the
 * camera's clock; the length in seconds is the difference of the two.
 */
public class REC_FILE_INFO implements Serializable {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final String chFilePath;
    private final String chStartTime;
    private final String chEndTime;
    private final int nRecType;
    private final int nTimeLen_sec;

    public REC_FILE_INFO(String chFilePath, String chStartTime, String chEndTime, int nRecType) {
        this.chFilePath = chFilePath;
        this.chStartTime = chStartTime;
        this.chEndTime = chEndTime;
        this.nRecType = nRecType;
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        int seconds;
        try {
            seconds = (int) ((format.parse(chEndTime).getTime() - format.parse(chStartTime).getTime()) / 1000);
        } catch (ParseException e) {
            seconds = 0;
        }
        this.nTimeLen_sec = Math.max(seconds, 0);
    }

    public String getchFilePath() {
        return chFilePath;
    }

    public String getchStartTime() {
        return chStartTime;
    }

    /** 1: plan (continuous) recording, 2: alarm recording. */
    public int getchnRecType() {
        return nRecType;
    }

    public int getnTimeLen_sec() {
        return nTimeLen_sec;
    }
}
