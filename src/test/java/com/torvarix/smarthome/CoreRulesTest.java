package com.torvarix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the app's core that the screens and the server protocol rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void protocolEncryptionRoundTripsAndRejectsOtherKeys() {
        String json = "{\"email\":\"a@b.c\",\"countryLang\":\"EN\",\"name\":\"客厅\"}";
        String sealed = CryptoHelper.encrypt(json, AppInitializer.getAesKey(), AppInitializer.getAesIv());
        assertNotEquals(json, sealed);
        assertEquals(json, CryptoHelper.decrypt(sealed, AppInitializer.getAesKey(), AppInitializer.getAesIv()));
        assertNull(CryptoHelper.decrypt(sealed, "0123456789abcdef", AppInitializer.getAesIv()));
        assertNull(CryptoHelper.decrypt("not base64 at all", AppInitializer.getAesKey(), AppInitializer.getAesIv()));
    }
}
