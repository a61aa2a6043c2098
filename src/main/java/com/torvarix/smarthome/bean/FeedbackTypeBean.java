/*
 * Describes one feedback category as an id and a display name. Both are Strings and are reached
 * only through their getters and setters.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class FeedbackTypeBean implements Serializable {
    private String feedbackTypeId;
    private String feedbackTypeName;

    public void setFeedbackTypeId(String feedbackTypeId) {
        this.feedbackTypeId = feedbackTypeId;
    }

    public String getFeedbackTypeId() {
        return feedbackTypeId;
    }

    public String getFeedbackTypeName() {
        return feedbackTypeName;
    }

    public void setFeedbackTypeName(String feedbackTypeName) {
        this.feedbackTypeName = feedbackTypeName;
    }

}
