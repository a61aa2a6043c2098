/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.io.Serializable;
import java.util.HashMap;

/** One DP a scene can test or set: type "bool", "enum" or "value", tasks value → label. */
public class TaskListBean implements Serializable {
    private String name;
    private long dpId;
    private String type;
    private HashMap<Object, String> tasks = new HashMap<>();
    private ValueSchemaBean valueSchemaBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(HashMap<Object, String> tasks) {
        this.tasks = tasks;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }
}
