package com.tuya.sdk.panel.common.utils;

import android.graphics.Color;

public class TuyaJniUtil {

    /**
     * The RGB colour of white light: temperature 0..1000 from warm (2700 K) to cold (6500 K),
     * brightness 0..1000 scales it.
     */
    public static int calculateColorByValueAndTemper(int brightness, int temperature) {
        float t = Math.max(0, Math.min(1000, temperature)) / 1000f;
        float b = Math.max(0, Math.min(1000, brightness)) / 1000f;
        // Warm white is (255, 169, 87); cold white is (255, 249, 253).
        int r = Math.round(255 * b);
        int g = Math.round((169 + (249 - 169) * t) * b);
        int bl = Math.round((87 + (253 - 87) * t) * b);
        return Color.rgb(r, g, bl);
    }
}
