/*
 * Declares the calls a client makes on a delegate, and extends IInterface so each implementation
 * can expose its binder. It mixes getters, such as a() for a CameraPosition and j() for a
 * Location, with methods that take an options object and return a handle. It also has setters for
 * floats, ints, four edge ints, strings, bounds and flags, calls that carry a Bundle, and many
 * overloads of a that each register one listener or callback type.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public interface b_2 extends IInterface {
    CameraPosition a();

    com.google.android.gms.maps.model.a.a_2 a(com.google.android.gms.maps.model.x options);

    com.google.android.gms.maps.model.a.g a(com.google.android.gms.maps.model.f_2 options);

    com.google.android.gms.maps.model.a.j a(com.google.android.gms.maps.model.l options);

    com.google.android.gms.maps.model.a.s a(com.google.android.gms.maps.model.r options);

    com.google.android.gms.maps.model.a.v a(com.google.android.gms.maps.model.v options);

    com.google.android.gms.maps.model.a.z a(com.google.android.gms.maps.model.ag options);

    void a(float value);

    void a(int value);

    /**
     * All four parameters are ints, so only their order (left, top, right, bottom) keeps them
     * apart.
     */
    void a(int left, int top, int right, int bottom);

    void a(Bundle bundle);

    void a(com.google.android.gms.c.d_2 wrapper);

    void a(com.google.android.gms.c.d_2 wrapper, int duration, bo callback);

    void a(com.google.android.gms.c.d_2 wrapper, bo callback);

    void a(aa listener);

    void a(ac listener);

    void a(ae listener);

    void a(ag listener);

    void a(ai listener);

    void a(ak listener);

    void a(am listener);

    /**
     * aq, as and au implement ap, ar and at, so subclasses of those stubs can be registered
     * through these three overloads.
     */
    void a(ap listener);

    void a(ar listener);

    void a(at listener);

    void a(bg callback);

    /**
     * bh implements bg, so its subclasses can be passed as the callback; this overload also sends
     * a wrapper.
     */
    void a(bg callback, com.google.android.gms.c.d_2 wrapper);

    void a(bt listener);

    void a(bx listener);

    void a(bz listener);

    void a(c_2 listener);

    void a(cb listener);

    void a(cd listener);

    void a(cf listener);

    void a(ch listener);

    void a(cj listener);

    void a(cl listener);

    void a(o listener);

    void a(q listener);

    void a(s listener);

    void a(w listener);

    void a(y listener);

    void a(LatLngBounds bounds);

    void a(String value);

    void a(boolean enabled);

    boolean a(com.google.android.gms.maps.model.p options);

    float b();

    void b(float value);

    void b(Bundle bundle);

    void b(com.google.android.gms.c.d_2 wrapper);

    boolean b(boolean enabled);

    float c();

    void c(Bundle bundle);

    void c(boolean enabled);

    void d();

    void d(boolean enabled);

    void e();

    void e(boolean enabled);

    int f();

    boolean g();

    boolean h();

    boolean i();

    Location j();

    j k();

    /**
     * bf implements f_2, so a remote result of this type can be represented by a bf proxy.
     */
    f_2 l();

    boolean m();

    com.google.android.gms.maps.model.a.m n();

    void o();

    void p();

    void q();

    void r();

    boolean s();

    void t();

    void u();

    void v();

    void w();
}
