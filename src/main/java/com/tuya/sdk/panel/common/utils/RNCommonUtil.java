package com.tuya.sdk.panel.common.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Converts between the bridge's maps and arrays and Java's, and sends events to JavaScript. */
public class RNCommonUtil {

    public static void sendEvent(ReactContext reactContext, String eventName, Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static WritableMap toResult(String result) {
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        return map;
    }

    public static WritableMap toErrorResult(String error) {
        WritableMap map = Arguments.createMap();
        map.putString("error", error);
        return map;
    }

    public static HashMap<String, Object> parseToMap(ReadableMap readableMap) {
        return readableMap == null ? new HashMap<String, Object>() : readableMap.toHashMap();
    }

    public static ArrayList<Object> parseToList(ReadableArray readableArray) {
        return readableArray == null ? new ArrayList<Object>() : readableArray.toArrayList();
    }

    /** A JSON object's text, e.g. DPs {"1":true,"2":50}, as a bridge map. */
    public static WritableMap parseToWritableMap(String json) {
        return parseToWritableMap(JSON.parseObject(json));
    }

    /** A Java map, with maps, collections, numbers, booleans and texts in it, as a bridge map. */
    public static WritableMap parseToWritableMap(Map<?, ?> map) {
        WritableMap writableMap = Arguments.createMap();
        if (map == null) {
            return writableMap;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                writableMap.putMap(key, parseToWritableMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                writableMap.putArray(key, parseToWritableArray((Collection<?>) value));
            } else {
                writableMap.putString(key, value.toString());
            }
        }
        return writableMap;
    }

    public static WritableArray parseToWritableArray(Collection<?> list) {
        WritableArray array = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(parseToWritableMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                array.pushArray(parseToWritableArray((Collection<?>) value));
            } else if (JSON.toJSON(value) instanceof Map) {
                // A bean goes as the map of its properties.
                array.pushMap(parseToWritableMap((Map<?, ?>) JSON.toJSON(value)));
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    /** The product's data points, one map each: id, code, name, mode, type and property. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap == null) {
            return array;
        }
        for (SchemaBean schema : schemaMap.values()) {
            WritableMap map = Arguments.createMap();
            map.putString("id", schema.getId());
            map.putString("code", schema.getCode());
            map.putString("name", schema.getName());
            map.putString("mode", schema.getMode());
            map.putString("type", schema.getType());
            map.putString("schemaType", schema.getSchemaType());
            map.putString("property", schema.getProperty());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableMap panelConfigToWritableMap(Map<String, Object> panelConfig) {
        return parseToWritableMap(panelConfig);
    }
}
