/*
 * Receives a color and duration derived from live audio.
 */
package com.tuya.sdk.panel.component.musicManager;

public interface IMusicRgbListener {

    void onMusicRgbChange(int red, int green, int blue, int duration);
}
