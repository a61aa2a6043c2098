/*
 * Holds the device id, group id and home id for a panel as fields set only through the nested
 * Builder, and derives the panel type lazily from the group id.
 */
package com.tuya.sdk.panel.common.config;

public class PanelConfig {

    private String mDeviceID;
    private long mGroupID;
    /**
     * Boxed so that null marks a type not yet computed; the first getPanelType call fills it.
     */
    private Integer mType;

    private long mHomeId;

    private PanelConfig(String deviceID, long groupID, long homeId) {
        this.mDeviceID = deviceID;
        this.mGroupID = groupID;
        this.mHomeId = homeId;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public long getHomeId() {
        return mHomeId;
    }

    /**
     * For example, group id 5 gives 1, while the Builder default of -1, or 0, gives 2.
     */
    public int getPanelType() {
        if (mType == null) {
            // 1: group panel, 2: single device panel
            this.mType = mGroupID > 0 ? 1 : 2;
        }
        return mType;
    }

    public static class Builder {
        String mDeviceID;
        /**
         * Defaults to -1, so a config built without setGroupID is a single-device panel.
         */
        long mGroupID = -1;
        long mHomeId;

        public Builder() {
        }

        public Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupId) {
            this.mGroupID = groupId;
            return this;
        }

        public Builder setHomeId(long mHomeId) {
            this.mHomeId = mHomeId;
            return this;
        }

        public long getHomeId() {
            return mHomeId;
        }

        /**
         * Nothing is validated: an unset device id stays null and an unset home id stays 0.
         */
        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mHomeId);
        }
    }
}
