/*
 * Lets the user walk the folders under external storage and pick one, with the current folder in
 * currentDir and its listing in fileList. Each navigation step calls loadDirectory to fill
 * fileList and then refreshUi to hand that list to the adapter and show the path, so the two run
 * in that order. The root is loaded once storage permission is held, from onCreate or
 * onRequestPermissionsResult, and again by InitialLoadCoroutine on the main thread. Back, the
 * toolbar home button, list taps and the new-folder dialog all move currentDir.
 */
package com.symenia.octofile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.FolderPickerRecyclerViewAdapter;
import app.util.ToastRunnable;
import app.core.common.ui.listener.NewFolderListener;
import app.media.save.StoragePermissions;
import com.symenia.octofile.ui.fragment.NewFolderDialogFragment;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.GlobalScope;

import permissions.dispatcher.PermissionUtils;

import kotlin.collections.CollectionsKt;

/**
 * Lets the user browse folders under the external storage root and returns the chosen folder's
 * path under the extra "currentPath" with result code RESULT_OK. Navigation never goes above
 * rootPath.
 */
public final class FolderPickerActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Null until onCreate builds it; refreshUi checks for that, since it can run before the
     * adapter exists.
     */
    public FolderPickerRecyclerViewAdapter adapter;
    /**
     * Upper bound of navigation, compared as a path string with currentDir; stays null if the
     * storage root could not be read.
     */
    public String rootPath;
    /**
     * Null until initExternalStorage succeeds; a null folder makes back and home leave the screen.
     */
    public File currentDir;
    /**
     * Created lazily by findCachedView and maps view ids to views.
     */
    public HashMap viewCache;
    /**
     * Starts empty; adapter positions index into it, so it has to match the list last given to the
     * adapter by refreshUi.
     */
    public List<? extends File> fileList = (List) EmptyList.INSTANCE;

    @Override
    public void onBackPressed() {
        // At the root the screen is left; otherwise one level up is shown, e.g. with rootPath
        // "/storage/emulated/0" and currentDir "/storage/emulated/0/DCIM", the root is loaded and
        // shown again.
        File current = this.currentDir;
        if (Intrinsics.areEqual(current != null ? current.getPath() : null, this.rootPath)) {
            super.onBackPressed();
        } else {
            current = this.currentDir;
            File parent;
            if (current != null) {
                parent = current.getParentFile();
            } else {
                parent = null;
            }

            // A parent is missing at the filesystem root or when currentDir is null, and then the
            // default back handling runs.
            if (parent != null) {
                // The listing is loaded before refreshUi, because refreshUi reads both fileList
                // and currentDir.
                this.loadDirectory(parent);
                this.currentDir = parent;
                this.refreshUi();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_folder_picker);
        String[] permissions = StoragePermissions.storagePermissions;
        // With permission already held the root is loaded now, but the adapter doesn't exist yet,
        // so this first refreshUi only sets the path label.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            this.initExternalStorage();
            this.refreshUi();
        } else {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FolderPickerRecyclerViewAdapter adapter = this.adapter = new FolderPickerRecyclerViewAdapter(
                this, new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(Object item, int position) {
                        // The position indexes fileList directly, which works because refreshUi
                        // gave the adapter that same list.
                        File file = fileList.get(position);
                        // Plain files are listed too, but tapping one does nothing.
                        if (file.isDirectory()) {
                            currentDir = file;
                            loadDirectory(file);
                            refreshUi();
                        }

                    }
                }, null);
        adapter.multiSelectEnabled = false;
        recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setAdapter(adapter);
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        // The load ends in refreshUi, which touches views: it runs on the main thread (off it, it
        // throws once the window is attached, and a late run moves the user back to the root).
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new InitialLoadCoroutine(this, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // A requestCode of 1006 picks the tree menu; with no extras the value is taken as 1005,
        // and a Bundle without the key gives 0, so both of these pick menu_folder_picker.
        if ((extras != null ? extras.getInt("requestCode") : 1005) == 1006) {
            this.getMenuInflater().inflate(R.menu.menu_folder_tree_picker, menu);
        } else {
            this.getMenuInflater().inflate(R.menu.menu_folder_picker, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        File current = null;
        File parent = null;
        String currentPath = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                current = this.currentDir;
                // Same steps as onBackPressed, except that leaving the screen uses finish.
                if (Intrinsics.areEqual(current != null ? current.getPath() : null, this.rootPath)) {
                    this.finish();
                } else {
                    current = this.currentDir;
                    if (current != null) {
                        parent = current.getParentFile();
                    }

                    if (parent != null) {
                        this.loadDirectory(parent);
                        this.currentDir = parent;
                        this.refreshUi();
                    } else {
                        this.finish();
                    }
                }
                break;
            case R.id.action_new:
                current = this.currentDir;
                if (current != null) {
                    currentPath = current.getPath();
                }

                // The dialog is offered only when there is a current folder with a non-empty path.
                if (currentPath != null) {
                    String folderPath = currentPath;
                    if (folderPath.length() > 0) {
                        NewFolderDialogFragment createFolderFragment = new NewFolderDialogFragment();
                        createFolderFragment.listener = new NewFolderListener() {

                            @Override
                            public void onCreateFolder(String name) {
                                Intrinsics.checkNotNullParameter(name, "name");
                                // E.g. folderPath "/storage/emulated/0" and name "Docs" give
                                // "/storage/emulated/0/Docs".
                                String newPath = String.format("%s/%s", new Object[]{folderPath, name});
                                Intrinsics.checkNotNullExpressionValue(newPath, "java.lang.String.format(format, *args)");
                                File newFolder = new File(newPath);

                                try {
                                    // An existing folder counts as success, otherwise try to create it
                                    if (!newFolder.exists() ? newFolder.mkdir() : true) {
                                        // After creating (or finding) the folder the picker moves
                                        // into it, which shows an empty list for a new folder.
                                        currentDir = newFolder;
                                        loadDirectory(newFolder);
                                        refreshUi();
                                        String successMessage = "Folder creation success";
                                        // A Toast is shown right away on the main thread; from any
                                        // other thread it is posted to the main looper as a
                                        // ToastRunnable.
                                        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                            Toast.makeText(FolderPickerActivity.this, successMessage, Toast.LENGTH_LONG)
                                                    .show();
                                        } else {
                                            (new Handler(Looper.getMainLooper())).post(
                                                    new ToastRunnable(FolderPickerActivity.this, successMessage));
                                        }
                                    } else {
                                        String failureMessage = "Folder creation failed";
                                        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                            Toast.makeText(FolderPickerActivity.this, failureMessage, Toast.LENGTH_LONG)
                                                    .show();
                                        } else {
                                            (new Handler(Looper.getMainLooper())).post(
                                                    new ToastRunnable(FolderPickerActivity.this, failureMessage));
                                        }
                                    }
                                } catch (SecurityException e) {
                                    // exists and mkdir can throw SecurityException; its localized
                                    // message is what the user sees.
                                    FolderPickerActivity activity = FolderPickerActivity.this;
                                    String errorMessage = e.getLocalizedMessage();
                                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                                    } else {
                                        (new Handler(Looper.getMainLooper())).post(
                                                new ToastRunnable(activity, errorMessage));
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                        // Shown under the tag "create_folder"; the listener set above receives the
                        // entered name.
                        createFolderFragment.show(this.getSupportFragmentManager(), "create_folder");
                    }
                }
                break;
            case R.id.action_save:
                current = this.currentDir;
                if (current != null) {
                    currentPath = current.getPath();
                }

                if (currentPath != null) {
                    if (currentPath.length() > 0) {
                        // The caller gets the current folder path under the extra "currentPath"
                        // with RESULT_OK, and the screen closes.
                        Intent result = new Intent();
                        result.putExtra("currentPath", currentPath);
                        this.setResult(RESULT_OK, result);
                        this.finish();
                    }
                }
        }

        // Every item, handled here or not, still passes through to the superclass and its return
        // value is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Only the request sent from onCreate is handled; other codes are ignored.
        if (requestCode == 1) {
            // When the grant is confirmed the root is loaded and shown; otherwise a "No
            // Permission!" toast appears and the list stays empty.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                this.initExternalStorage();
                this.refreshUi();
            } else {
                String message = "No Permission!";
                if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                } else {
                    (new Handler(Looper.getMainLooper())).post(new ToastRunnable(this, message));
                }
            }
        }

    }

    public final void initExternalStorage() {
        String path = null;

        try {
            // If this call throws a RuntimeException the exception is swallowed and path stays
            // null, so rootPath, currentDir and fileList keep their earlier values.
            File externalStorageDir = Environment.getExternalStorageDirectory();
            Intrinsics.checkNotNullExpressionValue(externalStorageDir, "Environment.getExternalStorageDirectory()");
            path = externalStorageDir.getPath();
        } catch (RuntimeException ignored) {
        }

        if (path != null) {
            File rootDir = new File(path);
            // The root listing is loaded before rootPath and currentDir are set; the caller
            // follows with refreshUi to show it.
            this.loadDirectory(rootDir);
            this.rootPath = path;
            this.currentDir = rootDir;
        }
    }

    // Collects the non-hidden entries of the directory into fileList
    public final void loadDirectory(File dir) {
        // listFiles gives null when dir isn't a readable directory, and that case ends in an empty
        // list rather than an error.
        File[] files = dir.listFiles();
        Iterable fileIterable;
        if (files != null) {
            fileIterable = ArraysKt.asIterable(files);
        } else {
            fileIterable = null;
        }

        List visibleFiles;
        if (fileIterable != null) {
            ArrayList<Object> filtered = new ArrayList<>();
            for (Object entry : fileIterable) {
                // Only hidden entries are dropped; files and folders both stay, in the order
                // listFiles returned them.
                if (!((File) entry).isHidden()) {
                    filtered.add(entry);
                }
            }
            visibleFiles = CollectionsKt.toList(filtered);
        } else {
            visibleFiles = EmptyList.INSTANCE;
        }
        this.fileList = visibleFiles;
    }

    public final void refreshUi() {
        FolderPickerRecyclerViewAdapter currentAdapter = this.adapter;
        // Skipped while the adapter doesn't exist yet, as on the first call from onCreate.
        if (currentAdapter != null) {
            currentAdapter.setDataList(this.fileList);
        }

        TextView pathTextView = (TextView) this.findCachedView(R.id.pathTextView);
        Intrinsics.checkNotNullExpressionValue(pathTextView, "pathTextView");
        File current = this.currentDir;
        String path;
        // With no current folder the path label is cleared to an empty string.
        if (current == null || (path = current.getPath()) == null) {
            path = "";
        }

        pathTextView.setText(path);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed as map keys; if findViewById returned null, the null is stored but a later
        // call looks the view up again.
        View cached = (View) this.viewCache.get(id);
        View view;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = cached;
        }

        return view;
    }

}
