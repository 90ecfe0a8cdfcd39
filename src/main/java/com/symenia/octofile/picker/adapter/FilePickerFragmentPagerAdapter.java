/*
 * Backs a pager with one FilePickerFragment per file collection. The page count, each page's
 * fragment and its title are all read from the same list by position, so the list must stay in
 * step with what the pager has been told.
 */
package com.symenia.octofile.picker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.symenia.octofile.picker.ui.fragment.FilePickerFragment;

import java.util.List;

import app.media.model.FileCollectionBean;

public final class FilePickerFragmentPagerAdapter extends FragmentPagerAdapter {
  public final List<FileCollectionBean> collections;

  public FilePickerFragmentPagerAdapter(final List<FileCollectionBean> collections, final FragmentManager fm, final int behavior) {
    super(fm, behavior);
    this.collections = collections;
  }

  @Override
  public int getCount() {
    return this.collections.size();
  }

  @Override
  public Fragment getItem(final int position) {
    final FileCollectionBean collection = this.collections.get(position);
    return new FilePickerFragment(collection);
  }

  @Override
  public CharSequence getPageTitle(final int position) {
    // The tab title is the collection's bucket name, read fresh on each call.
    return this.collections.get(position).bucket.bucketName;
  }
}
