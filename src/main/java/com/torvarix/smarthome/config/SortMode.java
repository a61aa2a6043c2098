/*
 * Two integer sort codes: 1 for ascending and 2 for descending.
 */
package com.torvarix.smarthome.config;

/**
 * 排序模式
 */
public interface SortMode {
    int ASCENDING = 1; // 升序
    int DESCENDING = 2; // 降序
}
