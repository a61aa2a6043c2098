/*
 * Holds one user message, with its read state kept as text, plus a local selection flag.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    public String messageId;
    public String messageTitle;
    public String messageContent;
    public long createTime;
    public String imgUrl;
    public String isRead;

    public boolean checked; //是否选中

    /**
     * Only the exact text "1" counts as read; null, "0" or any other value gives false.
     */
    public boolean isReaded() {
        return "1".equals(isRead);
    }
}
