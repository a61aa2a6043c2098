/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneTask implements Serializable {
    private String actionExecutor;
    private String entityId;
    private String entityName;
    private Map<String, Object> executorProperty;
    private Map<String, List<String>> actionDisplayNew;
    private String devIcon;

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }
}
