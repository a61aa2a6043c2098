/*
 * Holds one submitted feedback entry with its id, title, content, image address and creation time,
 * read and written through plain getters and setters. createTime is kept as a String, unlike the
 * long times in several other beans, so parsing or formatting is left to the caller.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    private String imgUrl;
    private String clientFeedbackContent;
    private String clientFeedbackId;
    private String clientFeedbackTitle;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getClientFeedbackContent() {
        return clientFeedbackContent;
    }

    public String getClientFeedbackId() {
        return clientFeedbackId;
    }

    public String getClientFeedbackTitle() {
        return clientFeedbackTitle;
    }

    /**
     * Returned exactly as stored; no base address is prepended, unlike UserBean.getFullHeadImg.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setClientFeedbackContent(String clientFeedbackContent) {
        this.clientFeedbackContent = clientFeedbackContent;
    }

    public void setClientFeedbackId(String clientFeedbackId) {
        this.clientFeedbackId = clientFeedbackId;
    }

    public void setClientFeedbackTitle(String clientFeedbackTitle) {
        this.clientFeedbackTitle = clientFeedbackTitle;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
