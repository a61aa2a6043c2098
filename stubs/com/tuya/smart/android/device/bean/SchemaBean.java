/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

/** One data point of a product: id, code, access mode ("rw", "ro", "wr"), type and its values. */
public class SchemaBean implements Serializable {
    public String id;
    public String code;
    public String name;
    public String mode = "rw";
    public String type = "obj";
    public String schemaType;
    public String property;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getProperty() {
        return property;
    }
}
