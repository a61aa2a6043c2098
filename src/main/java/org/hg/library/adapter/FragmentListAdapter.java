package org.hg.library.adapter;

import android.os.Parcelable;

import androidx.i.a.i;
import androidx.i.a.m;

import java.util.List;

public class FragmentListAdapter extends m {
    /**
     * Held by reference, so pages and page count follow the caller's list.
     */
    private List<androidx.i.a.d_2> fragments;

    public FragmentListAdapter(i fm, List<androidx.i.a.d_2> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public Parcelable a() {
        return null;
    }

    @Override
    public androidx.i.a.d_2 a(int position) {
        // position must lie within the list.
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
