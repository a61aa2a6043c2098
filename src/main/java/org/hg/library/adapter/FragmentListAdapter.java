/*
 * A FragmentStatePagerAdapter that pages over a list of fragments the caller keeps, returning them
 * by index. getItemPosition always returns POSITION_NONE (-2), so notifyDataSetChanged makes
 * ViewPager drop and re-create every page. saveState returns null, so the adapter saves no
 * fragment state.
 */
package org.hg.library.adapter;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    private List<androidx.fragment.app.Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<androidx.fragment.app.Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // Returns the fragment instance already in the list rather than building a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
