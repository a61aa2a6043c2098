/*
 * Event carrying an account string, published through the Event base class.
 */
package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

public class AccountEvent extends Event {
    public String account;
    
    public AccountEvent(String account) {
        this.account = account;
    }
}
