/*
 * Supplies a ViewPager through the FragmentStatePagerAdapter callbacks for a page count, a
 * fragment per position and a title per position. Unlike FragmentPagerAdapter, this base class may
 * destroy fragments that leave view and keep only their saved state.
 */
package com.symenia.octofile.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Collection;

/**
 * 文件预览 Fragment 页面适配器
 */
public final class FilePreviewFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected FilePreviewFragmentPagerAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        return ((Collection) null).size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        throw null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        throw null;
    }
}
