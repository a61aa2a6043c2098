/*
 * Receives binder transactions attached under the IOnPoiClickListener descriptor, decodes the
 * single argument of code 1 and passes it to the abstract a method that a subclass supplies.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;
import com.google.android.gms.internal.zzew;

public abstract class aq extends zzev implements ap {
    public aq() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnPoiClickListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        // The base class sees every code first, and any code it claims returns true before the
        // switch is reached.
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                a((com.google.android.gms.maps.model.t) zzew.zza(parcel, com.google.android.gms.maps.model.t.a));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
