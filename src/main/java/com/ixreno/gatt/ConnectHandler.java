package com.ixreno.gatt;

import android.os.Handler;
import android.os.Message;

final class ConnectHandler extends Handler {
    final BleConnection connection;

    ConnectHandler(BleConnection connection) {
        this.connection = connection;
    }

    // A pending packet timed out; the message's what is the packet code
    @Override
    public final void handleMessage(Message message) {
        Dispatcher dispatcher = this.connection.manager.frameReceiver;
        int what = message.what;
        // Reports result -2 for that code; the message carries no other data.
        dispatcher.manager.dispatchResult(what, -2);
    }
}
