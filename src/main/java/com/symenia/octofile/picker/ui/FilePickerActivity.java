/*
 * Picker screen holding a media loader, a file list and a pager adapter. onCreate only defers to
 * the base activity, and views are fetched through a lazily created cache keyed by id.
 */
package com.symenia.octofile.picker.ui;

import android.os.Bundle;
import android.view.View;

import com.symenia.octofile.base.OFBaseActivity;
import com.symenia.octofile.picker.adapter.FilePickerFragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;

import app.media.MediaLoader;
import app.media.model.FileBean;

public final class FilePickerActivity extends OFBaseActivity {
  public MediaLoader mediaLoader;
  public List<FileBean> dataList;
  public FilePickerFragmentPagerAdapter fragmentPagerAdapter;
  public HashMap viewCache;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public View findCachedViewById(final int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // Each id is resolved with findViewById once. A null result is stored but reads back as a
    // miss, so a missing id is searched again on every call.
    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }
}
