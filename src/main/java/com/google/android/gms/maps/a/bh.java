/*
 * Receives ISnapshotReadyCallback transactions and routes them to one of the two a overloads
 * declared by bg.
 */
package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzev;
import com.google.android.gms.internal.zzew;

public abstract class bh extends zzev implements bg {

    public bh() {
        attachInterface(this, "com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }

    public boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        if (zza(code, parcel, reply, flags)) {
            return true;
        }

        switch (code) {
            case 1:
                // Code 1 carries the snapshot as a parcelled Bitmap.
                a((Bitmap) zzew.zza(parcel, Bitmap.CREATOR));
                reply.writeNoException();
                return true;
            case 2:
                // Code 2 carries a binder instead, which IObjectWrapper.zza.zzaq turns into a
                // wrapper for the second overload.
                a(IObjectWrapper.zza.zzaq(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
