/*
 * Event holding one boolean, stored in flag from the constructor argument.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class FlagEvent extends Event {
    public boolean flag;
    
    public FlagEvent(boolean homePageFlag) {
        this.flag = homePageFlag;
    }
}
