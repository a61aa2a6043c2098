package com.tuya.sdk.panel.common.utils;

import android.graphics.Color;

import java.util.Random;

/** Turns the spectrum of music or of the microphone into a loudness level and a light colour. */
public class MusicUtils {
    private static final Random RANDOM = new Random();

    /**
     * The loudness 0..100 of a Visualizer FFT (real and imaginary byte pairs after the DC and
     * Nyquist bytes), or -1 when there is no spectrum.
     */
    public static int parseMusicData(byte[] fft) {
        if (fft == null || fft.length < 4) {
            return -1;
        }
        double sum = 0;
        int bins = fft.length / 2 - 1;
        for (int i = 1; i <= bins; i++) {
            sum += Math.hypot(fft[2 * i], fft[2 * i + 1]);
        }
        return (int) Math.min(100, sum / bins * 100 / 128);
    }

    /** The loudness 0..100 of FFT magnitudes of 16-bit samples: 0 for silence, 100 from 90 dB. */
    public static int parseMusicData(int[] magnitudes) {
        if (magnitudes == null || magnitudes.length == 0) {
            return 0;
        }
        double sum = 0;
        for (int magnitude : magnitudes) {
            sum += Math.abs(magnitude);
        }
        double average = sum / magnitudes.length;
        if (average < 1) {
            return 0;
        }
        return (int) Math.min(100, 20 * Math.log10(average) * 100 / 90);
    }

    /** A colour whose hue follows the loudness, as red, green and blue. */
    public static int[] getColor(int brightness) {
        return rgb(Color.HSVToColor(new float[]{brightness * 3.6f % 360, 1, 1}));
    }

    /** A colour of random hue for a beat, as red, green and blue. */
    public static int[] getColorRandom(int length) {
        return rgb(Color.HSVToColor(new float[]{RANDOM.nextInt(360), 1, 1}));
    }

    private static int[] rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
