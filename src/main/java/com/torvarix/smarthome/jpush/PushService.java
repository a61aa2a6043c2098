/*
 * Subclasses JCommonService with no overrides, so its behaviour comes from the JPush SDK service.
 */
package com.torvarix.smarthome.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
