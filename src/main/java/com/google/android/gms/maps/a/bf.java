/*
 * Client-side proxy for the IProjectionDelegate descriptor. Each method fills a request Parcel
 * from zzbe, sends it with zza under a fixed code and decodes the reply. The reply is recycled
 * only after the value has been read.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzeu;
import com.google.android.gms.internal.zzew;
import com.google.android.gms.maps.model.LatLng;

public final class bf extends zzeu implements f_2 {
    bf(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final com.google.android.gms.c.d_2 a(LatLng latLng) {
        Parcel data = zzbe();
        zzew.zza(data, latLng);
        // Code 2 turns a LatLng into a wrapper binder, and code 1 in the method below goes the
        // other way.
        Parcel reply = zza(2, data);
        IObjectWrapper wrapper = IObjectWrapper.zza.zzaq(reply.readStrongBinder());
        // The result is taken out before recycle, since a recycled Parcel must not be read.
        reply.recycle();
        return wrapper;
    }

    @Override
    public final LatLng a(com.google.android.gms.c.d_2 objectWrapper) {
        Parcel data = zzbe();
        zzew.zza(data, objectWrapper);
        Parcel reply = zza(1, data);
        LatLng latLng = (LatLng) zzew.zza(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final com.google.android.gms.maps.model.aj a() {
        // Code 3 sends no arguments of its own and decodes its result with aj.a.
        Parcel reply = zza(3, zzbe());
        com.google.android.gms.maps.model.aj visibleRegion = (com.google.android.gms.maps.model.aj) zzew.zza(reply,
                com.google.android.gms.maps.model.aj.a);
        reply.recycle();
        return visibleRegion;
    }
}
