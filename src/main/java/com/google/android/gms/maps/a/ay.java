/*
 * Receives binder transactions attached under the IOnStreetViewPanoramaChangeListener descriptor
 * and forwards the parcelled argument of code 1 to the subclass's a method.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;
import com.google.android.gms.internal.zzew;

public abstract class ay extends zzev implements ax {
    public ay() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnStreetViewPanoramaChangeListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // The argument is read with ac.a, which sits in the slot where other listeners
                // pass a CREATOR.
                a((com.google.android.gms.maps.model.ac) zzew.zza(parcel, com.google.android.gms.maps.model.ac.a));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
