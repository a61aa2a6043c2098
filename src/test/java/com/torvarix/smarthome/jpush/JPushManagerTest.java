package com.torvarix.smarthome.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's JPush alias is set at sign-in, deleted without a user and cleared at sign-out. */
@RunWith(RobolectricTestRunner.class)
public class JPushManagerTest {
    @Test
    public void aliasIsSetDeletedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences client = context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
        JPushManager.getInstance().setAlias(context, "42");
        assertEquals("42", client.getString("alias", null));
        JPushManager.getInstance().deleteAlias(context);
        assertNull(client.getString("alias", null));
        JPushManager.getInstance().setAlias(context, "43");
        JPushManager.getInstance().clearAlias(context);
        assertNull(client.getString("alias", null));
    }
}
