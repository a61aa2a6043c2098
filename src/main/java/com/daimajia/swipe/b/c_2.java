/*
 * Ties the SwipeLayout inside each bound item view to that item's position; the other two bind
 * hooks, a and b, do nothing.
 */
package com.daimajia.swipe.b;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class c_2 extends b_2 {
    protected RecyclerView.a_2 a;

    public c_2(RecyclerView.a_2 adapter) {
        super(adapter);
        this.a = adapter;
    }

    @Override
    public void a(View item, int position){}

    @Override
    public void b(View item, int position){}

    @Override
    public void c(View itemView, int position) {
        int swipeLayoutId = d(position);
        b_2.a_2 stateListener = new b_2.a_2(position);
        SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(swipeLayoutId);
        // Each item layout must contain a view with the id that d(position) returns, or binding
        // fails here.
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        // A tag under the same id marks a layout that is already wired, so a reused view gets its
        // listeners attached only once rather than stacked again.
        if (swipeLayout.getTag(swipeLayoutId) == null) {
            b_2.b_3 swipeListener = new b_2.b_3(position);
            swipeLayout.a(swipeListener);
            swipeLayout.a(stateListener);
            swipeLayout.setTag(swipeLayoutId, new b_2.c_2(position, swipeListener, stateListener));
            e.add(swipeLayout);
        } else {
            // Layout already bound: only refresh the positions
            b_2.c_2 tag = (b_2.c_2) swipeLayout.getTag(swipeLayoutId);
            tag.b.a(position);
            tag.a.a(position);
            tag.c = position;
        }
    }
}
