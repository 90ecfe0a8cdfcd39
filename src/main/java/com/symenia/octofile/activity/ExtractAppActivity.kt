package com.symenia.octofile.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.octofile.core.adapter.AppListAdapter
import app.octofile.core.adapter.ItemSelectListener
import app.octofile.core.model.AppInfo
import app.octofile.core.ui.AppNameComparator
import app.octofile.core.ui.SendConfirmListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.symenia.octofile.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Let the user select and app and extract the file.
 */
class ExtractAppActivity: AppCompatActivity(), ItemSelectListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var job: Job

    private var progressDialog: androidx.appcompat.app.AlertDialog? = null;
    /**
     * The apps shown in the list.
     */
    private val appList = ArrayList<AppInfo>();

    /**
     * Collect the installed non-system apps, sorted by name.
     */
    private fun loadApps(activity: ExtractAppActivity): List<AppInfo> {
        var appList = ArrayList<AppInfo>();
        val packageInfoList = activity.packageManager.getInstalledPackages(0);
        for(packageInfo in packageInfoList) {


            // Don't add system software to the list.
            if( (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                val label = packageInfo.applicationInfo.loadLabel(activity.packageManager).toString();
                val packageName = packageInfo.packageName;
                val icon = packageInfo.applicationInfo.loadIcon(activity.packageManager);
                appList.add(
                    AppInfo(
                        label,
                        packageName,
                        icon
                    )
                );
            }
        }

        // Sort the apps by their name.
        if (appList.size > 1)
            Collections.sort(appList, AppNameComparator);

        // Return a read-only copy of the list.
        return appList.toList();
    }

    /**
     * Android's Activity lifecycle calls this override function first while the
     * activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_app_inventory)
        FirebaseAnalytics.getInstance(this).logEvent(this::class.java.toString(), null)

        // Set the title from the app strings.
        supportActionBar?.title = resources.getString(R.string.app_list_title)

        // Instantiate a linear layout manger for the list; set the options and
        // assign it to the recycler view.
        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )

        // Construct the list and set the options.
        findViewById<RecyclerView>(R.id.list).adapter =
            AppListAdapter(
                appList,
                this
            )
        findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)

        // Set the chooser title.
        supportActionBar?.title = resources.getString(R.string.app_chooser_title)

        job = Job()

        launch {
            // show progress bar
            showProgressDialog(this@ExtractAppActivity, R.string.loading_packages);

            val apps = async(Dispatchers.Default) {
                loadApps(this@ExtractAppActivity);
            }.await();

            for(app in apps) {
                appList.add(app);
            }

            // refresh the list and remove progress bar
            findViewById<RecyclerView>(R.id.list).adapter?.notifyDataSetChanged();
            progressDialog?.dismiss();
        }
    }

    /**
     * Inflate the action bar menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy();
        job.cancel();
        progressDialog?.dismiss();
    }

    /**
     * Handle the selection of the menu items.
     * @param item The menu item that received the action.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_help -> {
                val url = "https://help.example/"
                val intent = Intent(this, WebViewActivity::class.java);
                intent.putExtra("url", url);
                startActivity(intent);
                true
            }
            else -> {
                // If we got here, the user's action was not recognized. Allow this to be
                // passed up the chain.
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showProgressDialog(activity: ExtractAppActivity, message: Int) {
        // dismiss previous progress dialog
        progressDialog?.dismiss();

        val builder = androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        val view = View.inflate(activity, R.layout.progress_layout, null);
        view.findViewById<TextView>(R.id.textView).setText(resources.getString(message));
        builder.setView(view);
        progressDialog = builder.create();
        progressDialog?.show();
    }

    /**
     * The user selected an app Object representing a single app. Ask the user to
     * confirm sending it.
     * @param app The user selected.
     * @param position The position in the list. (Not currently used.)
     */
    override fun onItemSelected(
        app: AppInfo?,
        position: Int
    ) {
        if (app == null) {
            return
        }
        val extractAlertDialog = AlertDialog.Builder(this)
        val alertMessage = String.format(
            resources.getString(R.string.confirmation_send_item_selected),
            app.label
        );
        extractAlertDialog.setMessage(alertMessage)
        extractAlertDialog.setCancelable(false)

        // attach listeners and build
        extractAlertDialog.setNegativeButton(
            resources.getString(R.string.button_cancel),
            DismissListener.INSTANCE
        );
        extractAlertDialog.setPositiveButton(
            resources.getString(R.string.button_yes),
            SendConfirmListener(
                this,
                app
            )
        );

        // display the alert dialog
        val alertDialog = extractAlertDialog.create()

        alertDialog.show()
    }


}
