package com.torvarix.smarthome.app;

import org.hg.library.base.BaseApplication;

/**
 * The app's Application and the holder of its process-wide state.
 */
public class AppInitializer extends BaseApplication {
}
