/*
 * Receives binder transactions attached under the IOnStreetViewPanoramaCameraChangeListener
 * descriptor and hands the StreetViewPanoramaCamera carried by code 1 to the subclass's a method.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;
import com.google.android.gms.internal.zzew;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public abstract class aw extends zzev implements av {
    public aw() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnStreetViewPanoramaCameraChangeListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                a((StreetViewPanoramaCamera) zzew.zza(parcel, StreetViewPanoramaCamera.CREATOR));
                // writeNoException marks the reply as successful, while unknown codes return false
                // so the caller knows nothing handled them.
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
