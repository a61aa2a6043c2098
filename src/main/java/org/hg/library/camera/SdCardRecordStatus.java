package org.hg.library.camera;

/**
 * SD card state of a camera: status (0 none, 1 ready), space in MB, and the recording settings
 * kept on the card (length of one recording in minutes, overwrite the oldest when full 1/0).
 */
public class SdCardRecordStatus {
    private int sdCardStatus;
    private int sdTotalSpace;
    private int sdFreeSpace;
    private int recordTimeLen;
    private int coverInSdCard;

    public SdCardRecordStatus(int sdCardStatus, int sdTotalSpace, int sdFreeSpace, int recordTimeLen, int coverInSdCard) {
        this.sdCardStatus = sdCardStatus;
        this.sdTotalSpace = sdTotalSpace;
        this.sdFreeSpace = sdFreeSpace;
        this.recordTimeLen = recordTimeLen;
        this.coverInSdCard = coverInSdCard;
    }

    public int getSdCardStatus() {
        return sdCardStatus;
    }

    public void setSdCardStatus(int sdCardStatus) {
        this.sdCardStatus = sdCardStatus;
    }

    public int getSdTotalSpace() {
        return sdTotalSpace;
    }

    public int getSdFreeSpace() {
        return sdFreeSpace;
    }

    public int getRecordTimeLen() {
        return recordTimeLen;
    }

    public void setRecordTimeLen(int recordTimeLen) {
        this.recordTimeLen = recordTimeLen;
    }

    public int getCoverInSdCard() {
        return coverInSdCard;
    }

    public void setCoverInSdCard(int coverInSdCard) {
        this.coverInSdCard = coverInSdCard;
    }
}
