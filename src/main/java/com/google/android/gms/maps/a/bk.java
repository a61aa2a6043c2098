/*
 * Client-side proxy for the IStreetViewPanoramaViewDelegate descriptor, with the same shape as bj
 * but different codes. a() fetches the panorama delegate with code 1, and the no-argument calls b
 * to e use codes 3 to 6. Saving state uses code 7, f returns a wrapper on code 8, and the ready
 * callback is sent with code 9.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzeu;
import com.google.android.gms.internal.zzew;

public final class bk extends zzeu implements i {
    bk(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }

    @Override
    public final g a() {
        Parcel reply = zza(1, zzbe());
        IBinder binder = reply.readStrongBinder();
        g delegate;
        if (binder == null) {
            // A null binder gives a null result rather than a bi wrapper.
            delegate = null;
        } else {
            // Use the local implementation if there is one, else wrap the remote binder.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            // A local hit skips parcelling; otherwise bi sends later calls to the same binder.
            delegate = local instanceof g ? (g) local : new bi(binder);
        }
        reply.recycle();
        return delegate;
    }

    @Override
    public final void a(Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, bundle);
        // The Bundle is written through zzew.zza and no reply is read.
        zzb(2, data);
    }

    @Override
    public final void a(bd iStreetViewPanoramaReadyCallback) {
        Parcel data = zzbe();
        zzew.zza(data, iStreetViewPanoramaReadyCallback);
        zzb(9, data);
    }

    @Override
    public final void b() {
        zzb(3, zzbe());
    }

    @Override
    public final void b(Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, bundle);
        Parcel reply = zza(7, data);
        // As with bj's code 10, a leading zero int means no state was returned; any other value
        // means a Bundle follows, which is read into the caller's non-null Bundle in place.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void c() {
        zzb(4, zzbe());
    }

    @Override
    public final void d() {
        zzb(5, zzbe());
    }

    @Override
    public final void e() {
        zzb(6, zzbe());
    }

    @Override
    public final com.google.android.gms.c.d_2 f() {
        // Code 8 sends no arguments of its own and returns a binder that IObjectWrapper.zza.zzaq
        // turns into a wrapper.
        Parcel reply = zza(8, zzbe());
        IObjectWrapper wrapper = IObjectWrapper.zza.zzaq(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
