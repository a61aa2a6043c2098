package com.torvarix.smarthome.jpush;

import cn.jpush.android.service.e_2;

/**
 * Adds nothing; it exposes its superclass under a class in this package.
 */
public class PushService extends e_2 {
}
