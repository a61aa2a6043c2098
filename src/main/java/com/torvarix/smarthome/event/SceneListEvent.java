/*
 * Event with the same shape as SceneEvent: a single public SceneBean set at construction.
 */
package com.torvarix.smarthome.event;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import org.hg.library.event.Event;

public class SceneListEvent extends Event {
    public SceneBean scene;
    
    public SceneListEvent(SceneBean scene) {
        this.scene = scene;
    }
}
