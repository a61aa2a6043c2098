package com.torvarix.smarthome.event;

import org.hg.library.event.BaseEvent;

/**
 * Carries one account string, stored as given without checks.
 */
public class AccountEvent extends BaseEvent {
    public String account;
    
    public AccountEvent(String account) {
        this.account = account;
    }
}
