/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceBean implements Serializable {
    public String devId;
    public String name;
    public String localKey;
    private String iconUrl;
    private Boolean isOnline = true;
    private Map<String, Object> dps = new HashMap<>();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Whether the device is a ZigBee device joined through a Wi-Fi gateway. */
    public boolean zigBeeWifi;

    public boolean isZigBeeWifi() {
        return zigBeeWifi;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    // ---- panel: product, UI bundle, mesh and schema data ----

    public String productId;
    public ProductBean productBean = new ProductBean();
    public String meshId;
    public String parentId;
    public String nodeId;
    public String uuid;
    public boolean bleMesh;
    public Boolean isLocalOnline = false;
    public boolean isShare;
    /** The panel's React Native bundle: "uiId_version", its phase, its address and size. */
    public String ui;
    public String uiPhase = "release";
    public String uiUrl;
    public long uiSize;
    public String appRnVersion = "5.0";
    public long i18nTime;
    public String verSw = "1.0.0";
    public String bv = "1.0";
    public int ability;
    public long attribute;
    public String timezoneId = "Etc/UTC";
    private Map<String, Object> uiConfig = new HashMap<>();
    private Map<String, Object> panelConfig = new HashMap<>();
    private Map<String, SchemaBean> schemaMap = new HashMap<>();

    public String getProductId() {
        return productId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public String getCategory() {
        return productBean.getCategory();
    }

    public String getMeshId() {
        return meshId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public String getUi() {
        return ui;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public String getUiUrl() {
        return uiUrl;
    }

    public long getUiSize() {
        return uiSize;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getVerSw() {
        return verSw;
    }

    public String getBv() {
        return bv;
    }

    public int getAbility() {
        return ability;
    }

    public long getAttribute() {
        return attribute;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    /** The product a device is made as: its category ("cz" socket, "dj" light, "sp" camera ...). */
    public static class ProductBean implements Serializable {
        public String category = "cz";
        public int capability = 1;

        public String getCategory() {
            return category;
        }

        public int getCapability() {
            return capability;
        }
    }
}
