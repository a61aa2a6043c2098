package com.ixretro.tocopush;

import com.evvedor.ppcs_api.PushManager;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new Application while static singletons live on. The push client
 * keeps the first Context it was given, so a test that starts push against its own server first
 * drops what the Application of an earlier test started.
 */
public final class PushSingletons {
    private PushSingletons() {
    }

    public static void reset() throws ReflectiveOperationException {
        PushManager.deinit();
        Field instance = PushSubscriber.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
