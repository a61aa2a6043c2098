/*
 * Client-side proxy that forwards each IStreetViewPanoramaDelegate operation to a remote binder as
 * a numbered transaction. Setters and listener registrations write their arguments and call zzb
 * without reading any reply. Getters call zza, decode the result from the reply Parcel and recycle
 * it once the value is read. The codes are the contract with the remote side: the boolean setters
 * use 1–4 and the no-argument boolean getters 5–8, camera calls 9 and 10, positioning calls 11–13,
 * the getter f 14, listeners 15–17 and 20, and the two conversions 18 and 19.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzeu;
import com.google.android.gms.internal.zzew;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class bi extends zzeu implements g {
    bi(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }

    @Override
    public final com.google.android.gms.c.d_2 a(com.google.android.gms.maps.model.ad streetViewPanoramaOrientation) {
        Parcel data = zzbe();
        zzew.zza(data, streetViewPanoramaOrientation);
        // Code 19 is the reverse of code 18 below: it sends a parcelled ad and receives a wrapper
        // binder.
        Parcel reply = zza(19, data);
        IObjectWrapper wrapper = IObjectWrapper.zza.zzaq(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final com.google.android.gms.maps.model.ad a(com.google.android.gms.c.d_2 objectWrapper) {
        Parcel data = zzbe();
        zzew.zza(data, objectWrapper);
        // Code 18 sends a wrapper and decodes an ad, with ad.a passed where other calls pass a
        // CREATOR.
        Parcel reply = zza(18, data);
        com.google.android.gms.maps.model.ad streetViewPanoramaOrientation = (com.google.android.gms.maps.model.ad) zzew.zza(reply,
                com.google.android.gms.maps.model.ad.a);
        reply.recycle();
        return streetViewPanoramaOrientation;
    }

    @Override
    public final void a(av iOnStreetViewPanoramaCameraChangeListener) {
        Parcel data = zzbe();
        zzew.zza(data, iOnStreetViewPanoramaCameraChangeListener);
        // This uses code 16, while its neighbours use 15, 17 and 20. The codes do not follow
        // declaration order, so a new registration needs the code the remote side dispatches on,
        // not the next free number.
        zzb(16, data);
    }

    @Override
    public final void a(ax iOnStreetViewPanoramaChangeListener) {
        Parcel data = zzbe();
        zzew.zza(data, iOnStreetViewPanoramaChangeListener);
        zzb(15, data);
    }

    @Override
    public final void a(az iOnStreetViewPanoramaClickListener) {
        Parcel data = zzbe();
        zzew.zza(data, iOnStreetViewPanoramaClickListener);
        zzb(17, data);
    }

    @Override
    public final void a(bb iOnStreetViewPanoramaLongClickListener) {
        Parcel data = zzbe();
        zzew.zza(data, iOnStreetViewPanoramaLongClickListener);
        // Code 20 comes after the conversion codes 18 and 19 even though it is a listener
        // registration.
        zzb(20, data);
    }

    @Override
    public final void a(LatLng latLng) {
        Parcel data = zzbe();
        zzew.zza(data, latLng);
        zzb(12, data);
    }

    @Override
    public final void a(LatLng latLng, int radius) {
        Parcel data = zzbe();
        zzew.zza(data, latLng);
        // The radius is appended after the LatLng, and the remote reader relies on that write
        // order; the LatLng-only overload uses code 12 instead of 13.
        data.writeInt(radius);
        zzb(13, data);
    }

    @Override
    public final void a(StreetViewPanoramaCamera streetViewPanoramaCamera, long duration) {
        Parcel data = zzbe();
        zzew.zza(data, streetViewPanoramaCamera);
        // The duration is written as a long after the camera; reading the camera back is a
        // separate transaction, code 10 in e().
        data.writeLong(duration);
        zzb(9, data);
    }

    @Override
    public final void a(String panoId) {
        Parcel data = zzbe();
        // The id travels as a plain string through code 11, and Parcel.writeString also accepts
        // null.
        data.writeString(panoId);
        zzb(11, data);
    }

    @Override
    public final void a(boolean enabled) {
        Parcel data = zzbe();
        zzew.zza(data, enabled);
        // Booleans are written through zzew.zza rather than writeInt, and setters a to d map to
        // codes 1 to 4 in that order.
        zzb(1, data);
    }

    @Override
    public final boolean a() {
        Parcel reply = zza(5, zzbe());
        // zzew.zza(reply) decodes the boolean the remote side wrote; getters a to d use codes 5 to
        // 8 in that order.
        boolean result = zzew.zza(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void b(boolean enabled) {
        Parcel data = zzbe();
        zzew.zza(data, enabled);
        zzb(2, data);
    }

    @Override
    public final boolean b() {
        Parcel reply = zza(6, zzbe());
        boolean result = zzew.zza(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void c(boolean enabled) {
        Parcel data = zzbe();
        zzew.zza(data, enabled);
        zzb(3, data);
    }

    @Override
    public final boolean c() {
        Parcel reply = zza(7, zzbe());
        boolean result = zzew.zza(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void d(boolean enabled) {
        Parcel data = zzbe();
        zzew.zza(data, enabled);
        zzb(4, data);
    }

    @Override
    public final boolean d() {
        Parcel reply = zza(8, zzbe());
        boolean result = zzew.zza(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final StreetViewPanoramaCamera e() {
        Parcel reply = zza(10, zzbe());
        // The camera is decoded with StreetViewPanoramaCamera.CREATOR before the reply is
        // recycled.
        StreetViewPanoramaCamera streetViewPanoramaCamera = (StreetViewPanoramaCamera) zzew.zza(reply, StreetViewPanoramaCamera.CREATOR);
        reply.recycle();
        return streetViewPanoramaCamera;
    }

    @Override
    public final com.google.android.gms.maps.model.ac f() {
        // Code 14 takes no arguments and decodes its result with ac.a.
        Parcel reply = zza(14, zzbe());
        com.google.android.gms.maps.model.ac streetViewPanoramaLocation = (com.google.android.gms.maps.model.ac) zzew.zza(reply,
                com.google.android.gms.maps.model.ac.a);
        reply.recycle();
        return streetViewPanoramaLocation;
    }
}
