/*
 * Client-side proxy for the IStreetViewPanoramaFragmentDelegate descriptor. The no-argument calls
 * b to f send codes 5 to 9 through zzb. The creation steps carry wrappers, options and a Bundle.
 * a() returns the panorama delegate, using a same-process implementation when the binder has one
 * and otherwise wrapping it in bi. b(Bundle) both sends and receives state, copying the reply back
 * into the caller's Bundle.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzeu;
import com.google.android.gms.internal.zzew;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public final class bj extends zzeu implements h {
    bj(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }

    @Override
    public final com.google.android.gms.c.d_2 a(com.google.android.gms.c.d_2 objectWrapper, com.google.android.gms.c.d_2 objectWrapper2,
            Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, objectWrapper);
        zzew.zza(data, objectWrapper2);
        zzew.zza(data, bundle);
        // Code 4 writes two wrappers and then the Bundle, in that order, and reads a wrapper
        // binder back from the reply.
        Parcel reply = zza(4, data);
        IObjectWrapper wrapper = IObjectWrapper.zza.zzaq(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final g a() {
        Parcel reply = zza(1, zzbe());
        IBinder binder = reply.readStrongBinder();
        g delegate;
        if (binder == null) {
            // A null binder in the reply yields null, so callers of a() must be ready to get no
            // delegate.
            delegate = null;
        } else {
            // Use the local implementation if there is one, else wrap the remote binder.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            // bi wraps the same binder, so later calls on the result go out as
            // IStreetViewPanoramaDelegate transactions.
            delegate = local instanceof g ? (g) local : new bi(binder);
        }
        reply.recycle();
        return delegate;
    }

    @Override
    public final void a(Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, bundle);
        zzb(3, data);
    }

    @Override
    public final void a(com.google.android.gms.c.d_2 objectWrapper, StreetViewPanoramaOptions streetViewPanoramaOptions, Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, objectWrapper);
        zzew.zza(data, streetViewPanoramaOptions);
        zzew.zza(data, bundle);
        // Code 2 writes the wrapper, options and Bundle in that order, and the remote reader
        // depends on it.
        zzb(2, data);
    }

    @Override
    public final void a(bd iStreetViewPanoramaReadyCallback) {
        Parcel data = zzbe();
        zzew.zza(data, iStreetViewPanoramaReadyCallback);
        // be implements bd, so its subclasses can be passed here and are sent across as binders
        // under code 12.
        zzb(12, data);
    }

    @Override
    public final void b() {
        zzb(5, zzbe());
    }

    @Override
    public final void b(Bundle bundle) {
        Parcel data = zzbe();
        zzew.zza(data, bundle);
        Parcel reply = zza(10, data);
        // Code 10's reply starts with an int flag: zero means no state came back and the caller's
        // Bundle stays unchanged, while any other value means the rest of the reply holds a
        // Bundle.
        if (reply.readInt() != 0) {
            // readFromParcel fills the passed Bundle in place, so the caller must pass a non-null
            // Bundle whenever state can come back.
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void c() {
        zzb(6, zzbe());
    }

    @Override
    public final void d() {
        zzb(7, zzbe());
    }

    @Override
    public final void e() {
        zzb(8, zzbe());
    }

    @Override
    public final void f() {
        zzb(9, zzbe());
    }

    @Override
    public final boolean g() {
        // Code 11 returns a boolean, decoded by zzew.zza(reply) before the reply is recycled.
        Parcel reply = zza(11, zzbe());
        boolean result = zzew.zza(reply);
        reply.recycle();
        return result;
    }
}
