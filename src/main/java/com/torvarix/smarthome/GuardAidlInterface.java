/*
 * A binder interface with no calls of its own: Stub is the service-side object, Proxy wraps a
 * binder from another process, and both report the same descriptor string.
 */
package com.torvarix.smarthome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GuardAidlInterface extends IInterface {
    abstract class Stub extends Binder implements GuardAidlInterface {

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface hand this object straight to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GuardAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A same-process match is returned as it is; otherwise the binder is wrapped in a
                // Proxy.
                return (iin != null && iin instanceof GuardAidlInterface)?
                        (GuardAidlInterface)iin:
                        new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final String DESCRIPTOR = "com.torvarix.smarthome.IGuardAidlInterface";

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This is the only transaction handled here, and it answers the interface query
                // with the descriptor; other codes go to Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements GuardAidlInterface {

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
