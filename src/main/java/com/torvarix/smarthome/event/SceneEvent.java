/*
 * Event carrying one SceneBean in a public field, set from the constructor argument.
 */
package com.torvarix.smarthome.event;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import org.hg.library.event.Event;

public class SceneEvent extends Event {
    public SceneBean scene;
    
    public SceneEvent(SceneBean scene) {
        this.scene = scene;
    }
}
