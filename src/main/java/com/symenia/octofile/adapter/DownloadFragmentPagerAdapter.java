/*
 * Fragment pager that serves a fixed list of fragments with titles taken from a parallel list at
 * the same index.
 */
package com.symenia.octofile.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class DownloadFragmentPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;
    public final List<String> titles;

    /**
     * Wildcard input is stored as List<Fragment> by an unchecked cast. The adapter only reads from
     * it.
     */
    public DownloadFragmentPagerAdapter(List<? extends Fragment> fragments, List<String> titles,
                                 FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragments = (List<Fragment>) fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes only from fragments, so titles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
