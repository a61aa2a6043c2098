/*
 * Receives the IOnStreetViewPanoramaReadyCallback transaction, turns the binder it carries into a
 * g value and passes that to the subclass's a method.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.zzev;

public abstract class be extends zzev implements bd {
    public be() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                IBinder binder = parcel.readStrongBinder();
                g delegate;
                // A null binder is passed on as null rather than wrapped, so a(g) can receive
                // null.
                if (binder == null) {
                    delegate = null;
                } else {
                    // Use the local implementation if there is one, else wrap the remote binder.
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                    // A local hit avoids parcelling; otherwise bi forwards each later call to the
                    // binder as an IStreetViewPanoramaDelegate transaction.
                    delegate = local instanceof g ? (g) local : new bi(binder);
                }
                a(delegate);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
