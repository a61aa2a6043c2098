package org.hg.device;

import com.tuya.smart.sdk.api.IDevListener;

/**
 * An {@link IDevListener} that does nothing, so a listener overrides only the events it needs.
 * Register it with {@link HomeSdkFacade#addDeviceListener}.
 */
public class DevListenerAdapter implements IDevListener {

    @Override
    public void onDpUpdate(String devId, String dpStr) {
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
