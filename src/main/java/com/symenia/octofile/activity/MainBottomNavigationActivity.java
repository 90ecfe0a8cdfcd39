/*
 * Main screen: a three-page ViewPager of send, receive and activity fragments, kept in step with a
 * bottom navigation bar, plus an options menu that opens the about, settings and web pages.
 * onCreate also sets up shared networking: it hands an HTTP client to AndroidNetworking, points
 * DownloadManager at the app's download and document folders, and registers this activity as a
 * download listener. VIEW links reaching onCreate or onNewIntent go through handleIntent, which
 * can start a DownloadManager connection and set awaitingConnection. While that flag is set, the
 * next needs-input callback asks for a numeric code and the next failure is reported. Each of
 * these clears the flag, and submitting a code sets it again.
 */
package com.symenia.octofile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.symenia.octofile.R;
import com.symenia.octofile.service.model.Device;
import com.symenia.octofile.service.task.DownloadTask;
import com.symenia.octofile.service.task.DownloadTaskInformation;

import app.octofile.core.download.DownloadListener;
import app.octofile.core.download.DownloadManager;
import app.octofile.core.fragment.ActivityFragment;
import app.octofile.core.fragment.ReceiveFragment;
import app.octofile.core.fragment.SendFragment;
import app.octofile.core.fragment.TaskStore;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class MainBottomNavigationActivity extends AppCompatActivity implements DownloadListener {
    public final int permissionRequestCode;
    public final MainBottomNavigationActivity.PageChangeListener pageListener;
    public final BottomNavigationView.OnNavigationItemSelectedListener navListener;
    public AlertDialog dialog;
    /**
     * Set when a connect link starts a connection or a code is submitted. While set, the next
     * needs-input or failure callback is shown to the user and clears it.
     */
    public boolean awaitingConnection;
    public HashMap _$_findViewCache;

    /**
     * Start, pause and resume events need no reaction on this screen.
     */
    @Override
    public void onTaskStarted(DownloadTask task, DownloadTaskInformation taskInformation) {
    }

    @Override
    public void onTaskPaused(DownloadTask task, DownloadTaskInformation taskInformation) {
    }

    @Override
    public void onTaskResumed(DownloadTask task, DownloadTaskInformation taskInformation) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427362);
        ((BottomNavigationView)this._$_findCachedViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this.navListener);
        Device.Companion.buildDevice(this);
        FragmentManager fm = this.getSupportFragmentManager();
        MainBottomNavigationActivity.TabPagerAdapter adapter = new MainBottomNavigationActivity.TabPagerAdapter(fm);
        SendFragment sendFragment = new SendFragment();
        ReceiveFragment receiveFragment = new ReceiveFragment();
        ActivityFragment envelopeFragment = new ActivityFragment();
        // Pages are added in the order send, receive, activity, giving indices 0, 1 and 2 that the
        // navigation listener and PageChangeListener rely on. Each tab's title string is also the
        // action bar title for that page.
        String title = this.getResources().getString(2131755235);
        adapter.addFragment(sendFragment, title);
        title = this.getResources().getString(2131755234);
        adapter.addFragment(receiveFragment, title);
        title = this.getResources().getString(2131755233);
        adapter.addFragment(envelopeFragment, title);
        ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((ViewPager)this._$_findCachedViewById(R.id.viewpager)).addOnPageChangeListener(this.pageListener);
        // Give the shared HTTP client a disk cache when it has none.
        OkHttpClient client = DownloadManager.INSTANCE.getClient();
        if(client != null && client.cache() == null) {
            File cacheDir = this.getApplicationContext().getCacheDir();
            // The rebuilt client caches into a cache_an folder under the app cache directory,
            // capped at 10485760 bytes (10 × 1024 × 1024, so 10 MiB). It goes only to
            // AndroidNetworking, and nothing here stores it back into DownloadManager.
            client = client.newBuilder().cache(new Cache(new File(cacheDir, "cache_an"), 10485760L)).build();
        }
        AndroidNetworking.initialize(this.getApplicationContext(), client);
        // getExternalFilesDirs returns one entry per storage volume, and first takes the primary
        // one. An empty array would make first throw NoSuchElementException.
        File[] files = this.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
        String dir = ArraysKt.first(files).getPath();
        DownloadManager.INSTANCE.setDownloadPath(dir);
        File[] documentFiles = this.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
        String docDir = ArraysKt.first(documentFiles).getPath();
        DownloadManager.INSTANCE.setDocumentPath(docDir);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(this.getResources().getString(2131755235));
        }

        // Registering before handleIntent means a connection started by the launching link already
        // reports back to this activity.
        DownloadManager.INSTANCE.addListener(this);
        this.handleIntent(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        // The shared download manager reports to this screen only while it lives.
        DownloadManager.INSTANCE.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(2131492864, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Links that arrive while this activity already exists come here instead of onCreate and
        // take the same path.
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised menu id opens its screen or page and returns true to consume the click.
        // A null item or any other id is passed to the superclass.
        if(item != null) {
            int itemId = item.getItemId();
            if(itemId == 2131230764) {
                this.startActivity(new Intent(this, AboutActivity.class));
                return true;
            }
            if(itemId == 2131230775) {
                this.openUrl("https://developer.example/octofile-help/");
                return true;
            }
            switch(itemId) {
                case 2131230782:
                    this.openUrl("https://developer.example/octofile-privacy-policy/");
                    return true;
                case 2131230783:
                    this.startActivity(new Intent(this, SettingsActivity.class));
                    return true;
                case 2131230784:
                    this.openUrl("https://developer.example/octofile-terms-of-service/");
                    return true;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this activity's own request code are checked. An empty grantResults
        // array leaves allGranted true, so no toast appears.
        if(requestCode == this.permissionRequestCode) {
            boolean allGranted = true;
            for(int result : grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if(!allGranted) {
                Toast.makeText(this, this.getResources().getString(2131755171), Toast.LENGTH_LONG).show();
            }
        }

    }

    public final void openUrl(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    /**
     * Acts only on VIEW intents whose data has scheme octofile, host connect and a query; anything
     * else returns with no effect. The decoded address must have a host and an explicit port,
     * since getPort gives -1 when the port is absent. Only then is awaitingConnection set and
     * DownloadManager asked to connect.
     */
    public final void handleIntent(Intent intent) {
        try {
            if(intent != null) {
                String action = intent.getAction();
                String scheme = intent.getScheme();
                Uri data = intent.getData();
                if(action != null && action.equals("android.intent.action.VIEW") && scheme != null && data != null) {
                    switch(scheme) {
                        case "octofile":
                            if("octofile".equals(data.getScheme()) && "connect".equals(data.getHost())) {
                                String rawUri = data.getQuery();
                                if(rawUri != null) {
                                    // The query holds a Base64-encoded host URL after its first two characters.
                                    String encoded = rawUri.substring(2);
                                    byte[] encodedBytes = encoded.getBytes(Charsets.UTF_8);
                                    byte[] urlBytes = Base64.decode(encodedBytes, Base64.DEFAULT);
                                    String urlString = new String(urlBytes, Charsets.UTF_8);
                                    URI hostURI = new URI(urlString);
                                    if(hostURI.getHost() != null && hostURI.getPort() != -1) {
                                        // The flag is set before connect, so callbacks raised
                                        // during the connection already see it.
                                        this.awaitingConnection = true;
                                        URL hostURL = hostURI.toURL();
                                        DownloadManager.INSTANCE.connect(hostURL);
                                        return;
                                    }
                                }
                            }
                            break;
                        case "developer":
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception damaged) {
            // A link whose address can't be read connects to nothing.
            System.out.println(damaged);
        } catch (Throwable thrown) {
            // Every Exception is caught above, so only Errors and other non-Exception throwables
            // reach here, and they are rethrown unchanged.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void onTaskNeedsInput(final DownloadTask task) {
        // Only the first needs-input callback after a connect link or a submitted code is handled.
        // The flag is cleared on the calling thread right after posting, so further callbacks that
        // come before the user answers are ignored.
        if(this.awaitingConnection) {
            // The dialog is built on the main thread, whichever thread this callback arrives on.
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog currentDialog = MainBottomNavigationActivity.this.dialog;
                    if(currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    MainBottomNavigationActivity.this.showContinueDialog(task);
                }
            });
            this.awaitingConnection = false;
        }

    }

    /**
     * The dialog can't be cancelled by back or outside taps, so it closes only through its two
     * buttons. The negative button just dismisses and leaves awaitingConnection cleared, so later
     * callbacks for the task stay silent. The positive button hands the typed text to
     * task.continue_ and sets the flag, so the next needs-input or failure is shown.
     */
    public final void showContinueDialog(final DownloadTask task) {
        View v = LayoutInflater.from(this).inflate(2131427388, null);
        View editText = v.findViewById(R.id.edit_text);
        final EditText input = (EditText)editText;
        // Only the keyboard is numeric. The text still goes on as a string and may be empty.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(2131755054));
        builder.setCancelable(false);
        builder.setView(v);
        builder.setNegativeButton(this.getResources().getString(2131755047), DismissListener.INSTANCE);
        builder.setPositiveButton(this.getResources().getString(2131755058), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                String code = input.getText().toString();
                task.continue_(code);
                MainBottomNavigationActivity.this.awaitingConnection = true;
            }
        });
        builder.create().show();
    }

    @Override
    public void onTaskFailed(final DownloadTask task, final Exception exception) {
        // As with needs-input, only the first failure while awaiting is reported, and the flag is
        // cleared on the calling thread.
        if(this.awaitingConnection) {
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null exception marks every entry of the task with a message from
                    // resources, puts the entries in the shared TaskStore list and shows a toast.
                    // If the task has no entry list, nothing is shown. A non-null exception only
                    // shows its localized message.
                    if(exception == null) {
                        List<DownloadTaskInformation> tasks = task.getTasks();
                        if(tasks != null) {
                            for(DownloadTaskInformation information : tasks) {
                                information.setMessage(MainBottomNavigationActivity.this.getResources().getString(2131755044));
                            }

                            // When every entry is already in the store nothing is added. Otherwise
                            // the whole list is appended.
                            synchronized(MainBottomNavigationActivity.this) {
                                if(!TaskStore.taskList.getItems().containsAll(tasks)) {
                                    TaskStore.taskList.getItems().addAll(tasks);
                                }
                            }

                            // The list view may be absent from the current layout, and then the
                            // refresh is skipped.
                            RecyclerView list = (RecyclerView)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.list);
                            if(list != null) {
                                RecyclerView.Adapter adapter = list.getAdapter();
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            Toast.makeText(MainBottomNavigationActivity.this, MainBottomNavigationActivity.this.getResources().getString(2131755202), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(MainBottomNavigationActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            this.awaitingConnection = false;
        }

    }

    /**
     * Same lazy id-to-view cache as in the about screen. A null result is stored but looked up
     * again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public MainBottomNavigationActivity() {
        this.pageListener = new MainBottomNavigationActivity.PageChangeListener();
        this.permissionRequestCode = 1;
        // Maps three navigation item ids to pages 2, 1 and 0, sets the matching action bar title
        // and returns true. Any other id returns false, so the item is not shown as selected.
        this.navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                switch(item.getItemId()) {
                    case 2131230959: {
                        ViewPager viewPager = (ViewPager)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.viewpager);
                        viewPager.setCurrentItem(2);
                        ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                        if(actionBar != null) {
                            actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755233));
                        }
                        return true;
                    }
                    case 2131230961: {
                        ViewPager viewPager = (ViewPager)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.viewpager);
                        viewPager.setCurrentItem(1);
                        ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                        if(actionBar != null) {
                            actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755234));
                        }
                        return true;
                    }
                    case 2131230962: {
                        ViewPager viewPager = (ViewPager)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.viewpager);
                        viewPager.setCurrentItem(0);
                        ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                        if(actionBar != null) {
                            actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755235));
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Mirrors swipes back to the bottom bar. For each page index it sets the action bar title and
     * selects the navigation item that the nav listener maps to that same page, so the pager and
     * the bar stay in step whichever one the user touches.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch(position) {
                case 0: {
                    ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                    if(actionBar != null) {
                        actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755235));
                    }
                    BottomNavigationView navigation = (BottomNavigationView)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.navigation);
                    navigation.setSelectedItemId(2131230962);
                    break;
                }
                case 1: {
                    ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                    if(actionBar != null) {
                        actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755234));
                    }
                    BottomNavigationView navigation = (BottomNavigationView)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.navigation);
                    navigation.setSelectedItemId(2131230961);
                    break;
                }
                case 2: {
                    ActionBar actionBar = MainBottomNavigationActivity.this.getSupportActionBar();
                    if(actionBar != null) {
                        actionBar.setTitle(MainBottomNavigationActivity.this.getResources().getString(2131755233));
                    }
                    BottomNavigationView navigation = (BottomNavigationView)MainBottomNavigationActivity.this._$_findCachedViewById(R.id.navigation);
                    navigation.setSelectedItemId(2131230959);
                    break;
                }
            }

        }
    }

    /**
     * Keeps pages in two lists that addFragment keeps aligned, so fragments.get(i) and
     * titles.get(i) describe the same page. getCount follows the fragment list.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments;
        public final ArrayList<String> titles;

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return this.fragments.get(index);
        }

        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }
    }
}
