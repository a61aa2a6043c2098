package com.tuya.sdk.panel.common.provider;

/**
 * Folders of the panels' cache, under the deletable cache directory (StorageUtil): the icon font,
 * the panels' i18n texts and the web panels' cache.
 */
public class TuyaGWDetailContentProvider {
    public static final String FONTS_PATH = "/fonts";
    public static final String TYRCT_I18N_PATH = "/i18n";
    public static final String WEB_CACHE_PREFIX_PATH = "/web";
}
