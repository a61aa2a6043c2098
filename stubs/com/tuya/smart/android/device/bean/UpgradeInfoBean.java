/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    private int type;
    private int upgradeStatus;
    private String currentVersion;
    private String version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
