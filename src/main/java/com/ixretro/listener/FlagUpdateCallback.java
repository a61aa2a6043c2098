/*
 * Callback reporting an updated boolean value and an integer error id.
 */
package com.ixretro.listener;

/**
 * 布尔结果回调。
 */
public interface FlagUpdateCallback {
    void onFlagUpdated(boolean data, int errorId);
}
