/*
 * Receives binder transactions attached under the IOnPolylineClickListener descriptor and forwards
 * code 1 to the abstract a method of a subclass.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.zzev;

public abstract class au extends zzev implements at {
    public au() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnPolylineClickListener");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // The argument arrives as a binder reference rather than parcelled data, and
                // a_2.a_3.a turns it into the value passed on.
                a(com.google.android.gms.maps.model.a.a_2.a_3.a(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
