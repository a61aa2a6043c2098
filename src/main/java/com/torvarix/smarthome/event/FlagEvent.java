package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries one boolean, stored in flag from homePageFlag.
 */
public class FlagEvent extends BaseEvent {
    public boolean flag;
    
    public FlagEvent(boolean homePageFlag) {
        this.flag = homePageFlag;
    }
}
