/*
 * Callback delivering a string-to-string map and an integer error id.
 */
package com.ixretro.listener;

import java.util.Map;

/**
 * Map 结果回调。
 */
public interface MapResultCallback {
    void onMapResult(Map<String, String> data, int errorId);
}
