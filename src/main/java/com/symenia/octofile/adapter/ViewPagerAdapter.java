/*
 * PagerAdapter in which each page object is the page's View itself, as isViewFromObject shows.
 * Page count, creation, removal and titles go through the other overrides.
 */
package com.symenia.octofile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Collection;

public final class ViewPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return ((Collection) null).size();
    }

    /**
     * The identity comparison means instantiateItem must return the same view object it adds to
     * the container.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        throw null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        throw null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (((Collection) null).size() > 0) {
            throw null;
        }
        return "";
    }
}
