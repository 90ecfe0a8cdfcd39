/*
 * onCreate builds both fragments, each with a selection listener given this activity, and pairs
 * them by index with their tab titles in the pager. It then opens the page that viewMode names.
 * The menu, delete, select all and back all act on currentAdapter, which is chosen anew on each
 * call from the page shown, and a page change rebuilds the menu. View lookups go through
 * findCachedView, an id-keyed map built on first use.
 */
package com.symenia.octofile.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DownloadFragmentPagerAdapter;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.ui.fragment.DownloadCompletedFragment;
import com.symenia.octofile.ui.fragment.DownloadingFragment;

import java.util.Arrays;
import java.util.HashMap;

import app.ViewIds;
import app.media.save.DownloadClearListener;
import app.media.save.DownloadSelectionCallback;
import app.media.save.DownloadSelectionListener;

/**
 * Downloads manager: page 0 lists the queued and running downloads, page 1 the completed ones.
 * The caller sets viewMode to the page to open. A long press on a row starts selection, with the
 * count in the title; delete asks first, then DownloadClearListener deletes the selected
 * downloads of the page shown.
 */
public final class DownloadActivity extends AppCompatActivity {
    /**
     * Page to open: 0 downloading, 1 completed.
     */
    public static int viewMode = 0;

    /**
     * Created in onCreate and kept for the activity's life; the static getters below hand them out
     * given the activity.
     */
    public DownloadingFragment downloadingFragment;
    public DownloadCompletedFragment completedFragment;
    public HashMap<Integer, View> viewCache;

    public static DownloadingFragment getDownloadingFragment(DownloadActivity activity) {
        return activity.downloadingFragment;
    }

    public static DownloadCompletedFragment getCompletedFragment(DownloadActivity activity) {
        return activity.completedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        setTitle(R.string.title_activity);

        // The listener receives this activity, so selection changes in either list reach it.
        this.downloadingFragment = new DownloadingFragment(new DownloadSelectionListener(this));
        this.completedFragment = new DownloadCompletedFragment(new DownloadSelectionCallback(this));
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
        // Index 0 pairs the downloading fragment with its tab title, index 1 the completed one.
        viewPager.setAdapter(new DownloadFragmentPagerAdapter(
                Arrays.asList(this.downloadingFragment, this.completedFragment),
                Arrays.asList(getString(R.string.downloads_tab_downloading), getString(R.string.downloads_tab_completed)),
                getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // false switches to the page without the scroll animation.
        viewPager.setCurrentItem(viewMode, false);
        // The menu follows the selection of the page shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });
        ((TabLayout) findCachedView(ViewIds.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * The adapter of the page shown; null while that page has no view yet.
     */
    final MultiSelectAdapter<?> currentAdapter() {
        // Only page 0 is downloading; any other index picks the completed page.
        int page = ((ViewPager) findCachedView(ViewIds.viewPager)).getCurrentItem();
        // recyclerViewAdapter stays null until that fragment's view is built, hence the null
        // result.
        return page == 0 ? this.downloadingFragment.recyclerViewAdapter : this.completedFragment.recyclerViewAdapter;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MultiSelectAdapter<?> adapter = currentAdapter();
        // The editing menu appears only while the page shown is in selection mode.
        if (adapter != null && adapter.isSelectionMode()) {
            getMenuInflater().inflate(R.menu.menu_device_management_editing, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MultiSelectAdapter<?> adapter = currentAdapter();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                // Nothing is deleted unless the positive button is pressed; cancel just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.downloads_clear_message)
                        .setNegativeButton(R.string.common_equipment_dialog_cancel, null)
                        .setPositiveButton(R.string.common_equipment_dialog_delete, new DownloadClearListener(this))
                        .show();
                break;
            case R.id.action_select_all:
                if (adapter != null) {
                    // Before the page's view exists there is no adapter, so select all does
                    // nothing.
                    adapter.selectAll();
                }
                break;
            default:
        }
        // super runs for every item, the handled ones included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode.
        MultiSelectAdapter<?> adapter = currentAdapter();
        // With no adapter yet, back goes straight to the default behavior.
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A missing view is stored as null and looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            // Built on the first lookup, whichever method asks first.
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // A found view is cached, so later lookups of the toolbar or pager skip findViewById.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
