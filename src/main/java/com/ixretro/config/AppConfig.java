package com.ixretro.config;

/**
 * 应用构建期配置常量。
 */
public final class AppConfig {
    /** 调试模式开关。 */
    public static final boolean DEBUG_ENABLED = false;

    /** 调试包名。 */
    public static final String DEBUG_PACKAGE = "com.ixretro.debug";

    /** 已弃用的调试包名。 */
    @Deprecated
    public static final String LEGACY_DEBUG_PACKAGE = "com.ixretro.debug";

    /** 当前构建类型名称。 */
    public static final String BUILD_TYPE = "release";

    /** 空字符串值。 */
    public static final String EMPTY_VALUE = "";

    /** 无效 ID。 */
    public static final int INVALID_ID = -1;

    /** 空标签。 */
    public static final String EMPTY_LABEL = EMPTY_VALUE;
}
