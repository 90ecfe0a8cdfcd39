/*
 * onCreate builds the two categories once and gives them, with this activity as selection
 * listener, to the pager adapter that makes the pages. Selection is never stored here:
 * selectedApps reads it back from the adapters of the pager's first and last fragments, so the
 * subtitle count and the send menu cover both pages. Each APK to send gets its own ExtractAppJob
 * on the IO dispatcher, all under one progress dialog. The dialog and its view are plain fields,
 * and each job receives this activity.
 */
package com.symenia.octofile.ui.activity

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ViewIds
import app.core.common.listener.MultiSelectListener
import app.media.save.ExtractAppJob
import com.google.android.material.tabs.TabLayout
import com.symenia.octofile.R
import com.symenia.octofile.adapter.ApplicationListFragmentPagerAdapter
import com.symenia.octofile.adapter.MultiSelectAdapter
import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder
import com.symenia.octofile.bean.ApplicationInformationBean
import com.symenia.octofile.bean.ApplicationListCategoryBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The installed apps on two pages (the user's, the system's). A tap on an app, or the send action
 * on a multi-selection, extracts the APK (ExtractAppJob) under a progress dialog; the file goes to
 * the home screen's send queue and this screen closes.
 */
class ApplicationListActivity : AppCompatActivity(), MultiSelectListener<ApplicationInformationBean> {
    /**
     * Null until the first extraction; extractApp builds it once and every later extraction reuses
     * it.
     */
    @JvmField var progressDialog: AlertDialog? = null
    @JvmField var progressView: View? = null
    private lateinit var pagerAdapter: ApplicationListFragmentPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_application_list)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        // With this behavior only the page shown is resumed; the others stay started.
        pagerAdapter = ApplicationListFragmentPagerAdapter(
            loadCategories(), this, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.adapter = pagerAdapter
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(viewPager)
    }

    private fun loadCategories(): List<ApplicationListCategoryBean> {
        val user = mutableListOf<ApplicationInformationBean>()
        val system = mutableListOf<ApplicationInformationBean>()
        for (info in packageManager.getInstalledPackages(0)) {
            // Packages without application info are skipped.
            val app = info.applicationInfo ?: continue
            val bean = ApplicationInformationBean(
                app.loadLabel(packageManager).toString(), info.packageName, app.loadIcon(packageManager),
                info.versionName, File(app.sourceDir ?: "").length()
            )
            // Apps with the FLAG_SYSTEM bit set, including updated system apps, go to the system
            // page; the rest go to the user page.
            if (app.flags and ApplicationInfo.FLAG_SYSTEM == 0) user.add(bean) else system.add(bean)
        }
        // Sorting on the lowercased label puts "apple" before "Banana".
        user.sortBy { it.name.lowercase() }
        system.sortBy { it.name.lowercase() }
        return listOf(
            ApplicationListCategoryBean(getString(R.string.application_list_user), user),
            ApplicationListCategoryBean(getString(R.string.application_list_system), system)
        )
    }

    /** The apps selected on both pages. */
    private fun selectedApps(): List<ApplicationInformationBean> =
        listOf(pagerAdapter.firstFragment, pagerAdapter.lastFragment).distinct().flatMap { fragment ->
            val adapter = fragment.recyclerAdapter as MultiSelectAdapter<*>?
            adapter?.getSelectedPositions()?.map { adapter.dataList[it] as ApplicationInformationBean }.orEmpty()
        }

    /** Copies the APK at apkPath in the background; ExtractListener reports to the progress dialog. */
    fun extractApp(apkPath: String) {
        // Sending three selected apps launches three jobs but builds the dialog once; back and an
        // outside tap cannot dismiss it.
        if (progressDialog == null) {
            progressView = View.inflate(this, R.layout.dialog_application_extract, null)
            progressDialog = AlertDialog.Builder(this).setTitle(R.string.application_list_extracting)
                .setMessage("0%").setView(progressView).setCancelable(false).show()
        }
        // GlobalScope ties the job to no lifecycle, so it keeps running if this activity finishes.
        GlobalScope.launch(Dispatchers.IO, block = ExtractAppJob(this, apkPath, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun extract(app: ApplicationInformationBean) {
        extractApp(packageManager.getApplicationInfo(app.packageName, 0).sourceDir)
    }

    override fun onItemClick(holder: MultiSelectAdapterViewHolder<ApplicationInformationBean>, position: Int) {
        // Clicks from a holder not bound to a MultiSelectAdapter are ignored; position indexes
        // that adapter's dataList.
        val adapter = holder.bindingAdapter as? MultiSelectAdapter<*> ?: return
        extract(adapter.dataList[position] as ApplicationInformationBean)
    }

    override fun onSelectionChanged(adapter: MultiSelectAdapter<ApplicationInformationBean>, selectedPositions: List<Int>?) {
        // Counts the selection of both pages, not only the adapter that reported; a count of zero
        // clears the subtitle.
        supportActionBar?.subtitle = selectedApps().size.takeIf { it > 0 }?.toString()
    }

    override fun onSelectionModeChanged(adapter: MultiSelectAdapter<ApplicationInformationBean>, state: Int) {
        if (state == 0) supportActionBar?.subtitle = null
        // Rebuilds the menu, so onCreateOptionsMenu shows or hides send for the new state.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (selectedApps().isNotEmpty()) menuInflater.inflate(R.menu.menu_application_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_send) return super.onOptionsItemSelected(item)
        selectedApps().forEach { extract(it) }
        return true
    }

    override fun onBackPressed() {
        // Back first clears the selection; only outside selection mode does it close the screen.
        if (pagerAdapter.isSelectionMode()) pagerAdapter.clearSelection() else super.onBackPressed()
    }
}
