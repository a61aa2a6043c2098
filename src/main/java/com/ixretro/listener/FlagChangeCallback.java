/*
 * Callback receiving a boolean value together with an integer error id.
 */
package com.ixretro.listener;

/**
 * 布尔结果回调。
 */
public interface FlagChangeCallback {
    void onFlagChanged(boolean data, int errorId);
}
