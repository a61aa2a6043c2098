/*
 * Receives binder transactions attached under the IOnStreetViewPanoramaClickListener descriptor
 * and forwards the parcelled argument of code 1 to the subclass's a method.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;
import com.google.android.gms.internal.zzew;

public abstract class ba extends zzev implements az {
    public ba() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // Code 1 carries the same argument type as the long-click listener in bc; the two
                // differ only by their descriptor.
                a((com.google.android.gms.maps.model.ad) zzew.zza(parcel, com.google.android.gms.maps.model.ad.a));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
