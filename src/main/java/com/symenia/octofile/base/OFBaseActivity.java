/*
 * Builds the file picker's screen by loading media files, grouping them into buckets and showing
 * one tab and one pager page per bucket. onCreate stores the loader, the file list and the pager
 * adapter on the FilePickerActivity it casts itself to. It first adds a synthetic "All" bucket,
 * then every distinct bucket found on the files, sorted by name. For each bucket it adds a tab and
 * a file collection in the same order, so page n always belongs to tab n. The collections feed a
 * FilePickerFragmentPagerAdapter, and the TabLayout is finally tied to the ViewPager.
 */
package com.symenia.octofile.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symenia.octofile.base.activity.BaseActivity;
import com.symenia.octofile.picker.adapter.FilePickerFragmentPagerAdapter;
import com.symenia.octofile.picker.ui.FilePickerActivity;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.media.MediaLoader;
import app.media.model.FileBean;
import app.media.model.FileBucketBean;
import app.media.model.FileCollectionBean;
import app.media.sort.BucketNameComparator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;

public abstract class OFBaseActivity extends BaseActivity {

  // Builds one tab per media bucket; the first tab ("All") holds every file.
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Precondition: the concrete subclass must be FilePickerActivity, otherwise this cast throws
    // ClassCastException before anything is loaded.
    FilePickerActivity activity = (FilePickerActivity) this;
    MediaLoader mediaLoader = new MediaLoader(activity);
    activity.mediaLoader = mediaLoader;
    List files;
    try {
      // If loading throws an Error, the list becomes empty, and the screen then shows only the
      // "All" tab with no files.
      files = mediaLoader.loadImages();
    } catch (Error error) {
      files = EmptyList.INSTANCE;
    }
    activity.dataList = files;

    ArrayList<FileBucketBean> buckets = new ArrayList<>();
    // The empty id marks this bucket as "All"; the check on bucket ids below depends on it, so any
    // bucket whose id is empty receives the full file list.
    buckets.add(new FileBucketBean("", "All"));
    List<FileBean> dataList = activity.dataList;
    if (dataList == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dataList");
      throw null;
    }
    ArrayList<FileBucketBean> fileBuckets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dataList, 10));
    for (FileBean file : dataList) {
      fileBuckets.add(file.bucket);
    }
    // Duplicates collapse through a set, so FileBucketBean equality decides which buckets count as
    // one; the survivors are sorted and follow "All". Example: files in buckets A, B, A give the
    // tabs All, A, B.
    buckets.addAll(CollectionsKt.sortedWith(CollectionsKt.toList(CollectionsKt.toMutableSet(fileBuckets)), new BucketNameComparator<>()));

    ArrayList<FileCollectionBean> collections = new ArrayList<>();
    for (FileBucketBean bucket : buckets) {
      // Tabs are added in bucket order, matching the order of the collections list.
      TabLayout.Tab tab = ((TabLayout) activity.findCachedViewById(ViewIds.tabLayout)).newTab().setText(bucket.bucketName);
      Intrinsics.checkNotNullExpressionValue(tab, "tabLayout.newTab().setText(bucket.name)");
      ((TabLayout) activity.findCachedViewById(ViewIds.tabLayout)).addTab(tab);
      if (bucket.bucketId.length() == 0) {
        List<FileBean> allFiles = activity.dataList;
        if (allFiles == null) {
          Intrinsics.throwUninitializedPropertyAccessException("dataList");
          throw null;
        }
        collections.add(new FileCollectionBean(allFiles, bucket));
        continue;
      }
      List<FileBean> candidates = activity.dataList;
      if (candidates == null) {
        Intrinsics.throwUninitializedPropertyAccessException("dataList");
        throw null;
      }
      ArrayList<FileBean> bucketFiles = new ArrayList<>();
      for (FileBean file : candidates) {
        // Files are matched to a bucket by id alone. In the A, B, A example, "All" holds 3 files,
        // A holds 2 and B holds 1.
        if (Intrinsics.areEqual(file.bucket.bucketId, bucket.bucketId)) {
          bucketFiles.add(file);
        }
      }
      collections.add(new FileCollectionBean(bucketFiles, bucket));
    }

    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
    // With this behavior, only the fragment of the visible page reaches the resumed state.
    activity.fragmentPagerAdapter = new FilePickerFragmentPagerAdapter(collections, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    ViewPager viewPager = (ViewPager) activity.findCachedViewById(ViewIds.viewPager);
    Intrinsics.checkNotNullExpressionValue(viewPager, "viewPager");
    FilePickerFragmentPagerAdapter fragmentPagerAdapter = activity.fragmentPagerAdapter;
    if (fragmentPagerAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fragmentPagerAdapter");
      throw null;
    }
    // The adapter is set before the TabLayout is linked to the pager, so the link sees the full
    // page list.
    viewPager.setAdapter(fragmentPagerAdapter);
    ((TabLayout) activity.findCachedViewById(ViewIds.tabLayout))
        .setupWithViewPager((ViewPager) activity.findCachedViewById(ViewIds.viewPager));
  }

}
