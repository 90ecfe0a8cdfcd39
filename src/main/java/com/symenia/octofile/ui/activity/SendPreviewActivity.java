/*
 * Shows the files queued for sending as a list, lets the user open any of them in a full preview,
 * select and remove some, and then go on to choose a target device. onCreate wires the adapter's
 * tap and selection callbacks and launches SendPreviewLoader on GlobalScope. Deleting removes the
 * matching ids from AppState.shared.files and launches the loader again. The floating button turns
 * items into id/name maps in SharedState.files on a background coroutine, then moves to the main
 * dispatcher to hide the progress bar and start SendDevicesActivity. The title, the options menu
 * and the adapter's selection state are kept in step through the selection callbacks.
 */
package com.symenia.octofile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.adapter.SendPreviewRecyclerViewAdapter;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.SendFilePreviewBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ViewIds;
import app.media.save.DismissDialogListener;
import app.media.save.SendPreviewLoader;
import app.media.save.SharedState;
import com.symenia.octofile.listener.MultiSelectListener2;
import org.symenia.octofile.state.AppState;
import org.symenia.octofile.state.AppStateListener;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * 发送文件预览
 */
public final class SendPreviewActivity extends AppCompatActivity {
    /**
     * Created lazily by findCachedView and keyed by view id, so each id found is looked up only
     * once per activity instance.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for id and falls back to findViewById on a miss. A null result is
     * stored too, but a null entry also counts as a miss, so an id with no view is searched again
     * on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 要发送的文件列表
     */
    public List<SendFilePreviewBean> items;

    /**
     * 预览列表适配器
     */
    public SendPreviewRecyclerViewAdapter recyclerAdapter;

    /**
     * Returns the field itself, not a copy, so a caller shares the same list instance; the result
     * is null until something assigns the field.
     */
    public static List<SendFilePreviewBean> getItems(SendPreviewActivity activity) {
        return activity.items;
    }

    @Override
    public void onBackPressed() {
        // While rows are selected, a back press only leaves selection mode, and a second press
        // then closes the screen.
        if (recyclerAdapter.isSelectionMode()) {
            recyclerAdapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_preview);

        ((RecyclerView) findCachedView(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets two callbacks: a tap opens the full-screen preview, and selection
        // events keep the title and menu in step.
        this.recyclerAdapter = new SendPreviewRecyclerViewAdapter(this, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // 准备要预览的文件列表
                Intent intent = new Intent(SendPreviewActivity.this, FilePreviewActivity.class);
                // The preview screen takes its list and start position from static fields rather
                // than intent extras, so these must be set before startActivity. The whole items
                // list is passed with the tapped position, and the options menu is turned off
                // there.
                FilePreviewActivity.previewList = items;
                FilePreviewActivity.initialPosition = position;
                FilePreviewActivity.showOptionsMenu = false;
                SendPreviewActivity.this.startActivity(intent);
            }
        }, new MultiSelectListener2<SendFilePreviewBean>() {
            @Override
            public void onSelectionModeChanged(MultiSelectAdapter<SendFilePreviewBean> adapter, int state) {
                // Rebuilds the menu so that onPrepareOptionsMenu runs again and can add or leave
                // out the editing menu for the new state.
                SendPreviewActivity.this.invalidateOptionsMenu();
                if (!adapter.isSelectionMode()) {
                    ActionBar actionBar = SendPreviewActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        // 重置标题
                        actionBar.setTitle(String.format(getString(R.string.home_preview_message), items.size()));
                    }
                }
            }

            @Override
            public void onSelectionChanged(MultiSelectAdapter<SendFilePreviewBean> adapter, List<Integer> selectedIndex) {
                // In selection mode the title shows selected/total, so 2 of 5 rows selected gives
                // "2/5". With nothing selected, or outside selection mode, it falls back to the
                // formatted count of items.
                if (adapter.isSelectionMode()) {
                    int itemCount = adapter.getDataList().size();
                    if (selectedIndex != null && selectedIndex.size() > 0) {
                        ActionBar actionBar = SendPreviewActivity.this.getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setTitle(selectedIndex.size() + "/" + itemCount);
                        }
                    } else {
                        ActionBar actionBar = SendPreviewActivity.this.getSupportActionBar();
                        if (actionBar != null) {
                            // 重置标题
                            actionBar.setTitle(String.format(getString(R.string.home_preview_message), items.size()));
                        }
                    }
                } else {
                    ActionBar actionBar = SendPreviewActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        // 重置标题
                        actionBar.setTitle(String.format(getString(R.string.home_preview_message), items.size()));
                    }
                }
            }
        });
        ((RecyclerView) findCachedView(ViewIds.recyclerView)).setAdapter(this.recyclerAdapter);

        // 加载列表
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPreviewLoader(this, null));

        ((FloatingActionButton) findCachedView(ViewIds.floatButton)).setOnClickListener(new SendPreviewActivity.ViewOnClickListener());

        // The callbacks above reach the toolbar only through getSupportActionBar, and each of them
        // null-checks the result before setting a title.
        this.setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
    }

    /**
     * 菜单项点击处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id, handled or not, is also passed to the superclass, and the superclass result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_delete: {
                // Positions index into items, which is not changed inside this loop, so each
                // position still names the same bean after earlier removals from the shared state;
                // positions past the end are skipped. For example, with 3 items and positions [0,
                // 2], the ids of items 0 and 2 are removed from AppState.shared.files and the
                // listener fires twice.
                List<Integer> selectedIndex = this.recyclerAdapter.getSelectedPositions();
                if (selectedIndex != null && selectedIndex.size() > 0) {
                    for (Integer it : selectedIndex) {
                        int index = it;
                        if (this.items.size() > index) {
                            // 从要发送的文件列表中删除
                            SendFilePreviewBean itemToRemove = items.get(index);
                            AppState appState = AppState.shared;
                            String id = itemToRemove.getFile().getId();
                            // Every entry with a matching id is removed, so duplicates of one file
                            // all go. Removal goes through the iterator so the list is not changed
                            // behind the running loop.
                            List files = appState.files;
                            Iterator fileIterator = files.iterator();
                            while (fileIterator.hasNext()) {
                                if (id.equals(((SendFileBean) fileIterator.next()).getId())) {
                                    fileIterator.remove();
                                }
                            }
                            // 通知文件列表已变化
                            AppStateListener listener = appState.listener;
                            if (listener != null) {
                                listener.onChanged(appState);
                            }
                        }
                    }
                    // Selection is cleared first, then SendPreviewLoader is launched again, the
                    // same way onCreate loads the list.
                    this.recyclerAdapter.clearSelection();
                    // 重新显示列表
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPreviewLoader(this, null));
                }
                break;
            }
            case R.id.action_select_all: {
                this.recyclerAdapter.selectAll();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 菜单准备显示时
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only selection state 1 gets the editing menu; any other state leaves the menu as the
        // superclass builds it.
        if (this.recyclerAdapter.selectionState == 1) {
            this.getMenuInflater().inflate(R.menu.menu_device_management_editing, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 进入发送设备选择页面
     */
    final class ViewOnClickListener implements View.OnClickListener {
        public void onClick(View it) {
            // An empty list shows a dialog with a single dismiss button instead of opening the
            // device screen.
            if (items.size() > 0) {
                ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                // The spinner stays visible until ShowDevicesJobActive hides it on the main
                // thread.
                progressBar.setVisibility(View.VISIBLE);

                // 显示设备列表页面前的准备工作
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPreviewActivity.ViewOnClickListener.PrepareSendFilesJob(null));
            } else {
                Dialog dialog = new AlertDialog.Builder(SendPreviewActivity.this).setTitle(R.string.home_preview_dialog_no_file_message).setNegativeButton(R.string.home_preview_dialog_done, DismissDialogListener.INSTANCE).create();
                dialog.show();
            }
        }

        /**
         * Coroutine body written by hand: create binds the scope to a fresh job, invoke creates
         * and runs one, and invokeSuspend does the work.
         */
        @DebugMetadata(f = "SendPreviewActivity.kt", l = {}, c = "com.symenia.octofile.ui.activity.SendPreviewActivity$onCreate$3$1", m = "invokeSuspend")
        final class PrepareSendFilesJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope coroutineScope;

            PrepareSendFilesJob(Continuation continuation) {
                super(2, continuation);
            }

            // Each launch gets a new job that holds the scope it runs in, and invokeSuspend needs
            // that scope to start the follow-up job as its child.
            public final Continuation<Unit> create(Object value, Continuation continuation) {
                PrepareSendFilesJob job = new PrepareSendFilesJob(continuation);
                job.coroutineScope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) job;
            }

            @Override
            public final Object invoke(CoroutineScope value1, Continuation<? super Unit> value2) {
                return ((PrepareSendFilesJob) (Object) create(value1, value2)).invokeSuspend(Unit.INSTANCE);
            }

            // This runs on GlobalScope with an empty context, so it runs on the default background
            // dispatcher and must not touch views. Each item becomes a map with keys "fid" and
            // "name", in list order. The maps are stored in SharedState.files before the
            // device screen opens.
            public final Object invokeSuspend(Object value) {
                // Rethrows if the coroutine was resumed with a failure, before any work is done.
                ResultKt.throwOnFailure(value);
                CoroutineScope scope = this.coroutineScope;
                List<SendFilePreviewBean> itemList = items;
                // Presized to the size of the list, or to 10 if the value were not a Collection.
                List<Map<String, String>> container = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                for (SendFilePreviewBean it : itemList) {
                    container.add(MapsKt.mapOf(new Pair<>("fid", it.getFile().getId()), new Pair<>("name", it.getName())));
                }
                // Stored before the main-thread job is launched, so SharedState.files is complete
                // by the time SendDevicesActivity starts.
                SharedState.files = container;
                // Moves to the main dispatcher for the view and activity calls; launching in this
                // scope makes that job a child of this one.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowDevicesJobActive(null));
                return Unit.INSTANCE;
            }

            // Second stage, run on the main thread: hides the spinner that onClick showed and
            // opens the device screen.
            @DebugMetadata(f = "SendPreviewActivity.kt", l = {}, c = "com.symenia.octofile.ui.activity.SendPreviewActivity$onCreate$3$1$1", m = "invokeSuspend")
            final class ShowDevicesJobActive extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                public CoroutineScope coroutineScope;

                ShowDevicesJobActive(Continuation continuation) {
                    super(2, continuation);
                }

                public final Continuation<Unit> create(Object value, Continuation continuation) {
                    ShowDevicesJobActive job = new ShowDevicesJobActive(continuation);
                    job.coroutineScope = (CoroutineScope) value;
                    return (Continuation<Unit>) (Continuation) job;
                }

                @Override
                public final Object invoke(CoroutineScope value1, Continuation<? super Unit> value2) {
                    return ((ShowDevicesJobActive) (Object) create(value1, value2)).invokeSuspend(Unit.INSTANCE);
                }

                public final Object invokeSuspend(Object value) {
                    ResultKt.throwOnFailure(value);
                    ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                    progressBar.setVisibility(View.GONE);
                    startActivity(new Intent(SendPreviewActivity.this, SendDevicesActivity.class));
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
