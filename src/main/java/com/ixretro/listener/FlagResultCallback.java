/*
 * Callback delivering a boolean result along with an integer error id.
 */
package com.ixretro.listener;

/**
 * 布尔结果回调。
 */
public interface FlagResultCallback {
    void onFlagResult(boolean data, int errorId);
}
