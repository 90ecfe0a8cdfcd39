/*
 * Builds two ApplicationListFragment pages, one from the first category and one from the last, and
 * serves them through a FragmentPagerAdapter. Both fragments get the same MultiSelectListener.
 * Page count and titles come from the category list, while selection state is read and cleared
 * across both fragments' recycler adapters. The fragments are created once in the constructor, so
 * every getItem call returns those same two instances.
 */
package com.symenia.octofile.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.symenia.octofile.bean.ApplicationListCategoryBean;
import com.symenia.octofile.ui.fragment.ApplicationListFragment;

import java.util.List;
import java.util.NoSuchElementException;

import app.core.common.listener.MultiSelectListener;

public final class ApplicationListFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared by both fragments, so selection events from either page reach one listener.
     */
    public final MultiSelectListener listener;
    public final List<ApplicationListCategoryBean> categories;
    /**
     * Built in the constructor from categories.get(0). With a single category, both fields come
     * from the same bean but are separate fragment instances.
     */
    public ApplicationListFragment firstFragment;
    public ApplicationListFragment lastFragment;

    public ApplicationListFragmentPagerAdapter(List<ApplicationListCategoryBean> categories,
                                        MultiSelectListener listener,
                                        FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.categories = categories;
        this.listener = listener;
        this.firstFragment = ApplicationListFragment.newInstance(
            categories.get(0), this.listener
        );
        if (this.categories.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        this.lastFragment = ApplicationListFragment.newInstance(
            this.categories.get(this.categories.size() - 1), this.listener
        );
    }

    /**
     * Checks each fragment's adapter on its own and clears only one that is currently in selection
     * mode.
     */
    public final void clearSelection() {
        if (firstFragment.getRecyclerAdapter().isSelectionMode()) {
            firstFragment.getRecyclerAdapter().clearSelection();
        }
        if (lastFragment.getRecyclerAdapter().isSelectionMode()) {
            lastFragment.getRecyclerAdapter().clearSelection();
        }
    }

    /**
     * True when either page is in selection mode; for example, first page off and second page on
     * gives true.
     */
    public final boolean isSelectionMode() {
        return firstFragment.getRecyclerAdapter().isSelectionMode()
            || lastFragment.getRecyclerAdapter().isSelectionMode();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to firstFragment and every other position maps to lastFragment. With
        // three categories, positions 1 and 2 both return lastFragment.
        return position == 0 ? firstFragment : lastFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the category list order, one per position.
        return categories.get(position).getName();
    }
}
