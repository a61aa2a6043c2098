/*
 * Declares a mode getter and setter, operations that take an item position or a SwipeLayout, and
 * lists of positions and of layouts.
 */
package com.daimajia.swipe.c;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public interface b_2 {

    com.daimajia.swipe.d.a_2.a_3 E_();

    void a(com.daimajia.swipe.d.a_2.a_3 mode);

    void a(int position);

    void b(int position);

    void a();

    List<Integer> b();

    List<SwipeLayout> D_();

    void a(SwipeLayout layout);

    void b(SwipeLayout layout);

    boolean c(int position);
}
