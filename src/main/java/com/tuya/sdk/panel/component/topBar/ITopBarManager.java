package com.tuya.sdk.panel.component.topBar;

/** The top bar of one panel: its title and the way to the panel's "more" page. */
public interface ITopBarManager {
    String getTitle();

    void gotoMoreActivity();
}
