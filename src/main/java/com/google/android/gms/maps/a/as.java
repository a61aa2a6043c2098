/*
 * Receives binder transactions attached under the IOnPolygonClickListener descriptor and forwards
 * code 1 to the abstract a method of a subclass.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;

public abstract class as extends zzev implements ar {
    public as() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnPolygonClickListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // This argument travels as a binder reference, not as parcelled data, and w.a
                // turns it into the value passed on.
                a(com.google.android.gms.maps.model.a.w.a(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
