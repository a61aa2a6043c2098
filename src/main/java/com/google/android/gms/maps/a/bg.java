/*
 * Receives a finished snapshot either as a Bitmap or as a wrapper; bh dispatches to each.
 */
package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.os.IInterface;

public interface bg extends IInterface {
    void a(Bitmap snapshot);

    void a(com.google.android.gms.c.d_2 snapshot);
}
