/*
 * Screen for choosing where queued files go: a device list, two fixed send options (publicly and a
 * downloadable list) and, in quick-copy mode only, a quick-copy row. onCreate reads the mode from
 * the launching intent. For a share intent it turns the shared URIs into SendFileBeans in
 * AppState.shared and id/name maps in SharedState.files. It then wires three RecyclerViews to
 * adapters whose click listeners read this activity's fields through the static getters. If
 * SharedState.files is still null afterwards, a coroutine derives the maps from AppState.shared;
 * each onResume launches SendDevicesLoader with the current pro status.
 */
package com.symenia.octofile.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DeviceManagementRecyclerViewAdapter;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.FilePreviewBean;
import com.symenia.octofile.bean.OFUUID;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.UrlBuilder;
import app.ShareSource;
import app.ViewIds;
import app.discovery.PurchaseRepository;
import app.common.core.dao.EquipmentDao;
import org.symenia.octofile.state.AppState;
import app.media.save.SendDevicesLoader;
import app.media.save.SendMode;
import app.media.save.SharedState;
import com.symenia.octofile.util.AppHelpers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendDevicesActivity extends AppCompatActivity {
    /**
     * Adapter of the device list; its taps go to SendDevicesItemClickListener with kind 0.
     */
    public DeviceManagementRecyclerViewAdapter devicesAdapter;
    /**
     * SendDevicesItemClickListener reads entry n for tapped device row n, so this list has to line
     * up with the device list's rows; getEquipments throws while it is null.
     */
    public List<Equipment> equipments;
    /**
     * Adapter of the fixed two-row send list, whose taps SendDevicesItemClickListener handles with
     * kind 1.
     */
    public DeviceManagementRecyclerViewAdapter sendAdapter;
    /**
     * Adapter of the one-row quick-copy list, handled by QuickCopyItemClickListener.
     */
    public DeviceManagementRecyclerViewAdapter quickCopyAdapter;
    public MyDB database;
    public EquipmentDao equipmentsDao;
    /**
     * Lazily created map behind findCachedViewById, keyed by view id.
     */
    public HashMap viewCache;
    /**
     * Normal until onCreate reads the intent extra; onDestroy checks it to decide whether to clear
     * AppState.shared.
     */
    public SendMode sendType = SendMode.Normal;

    /**
     * These static accessors let the click listeners read the fields; each throws
     * UninitializedPropertyAccessException naming the property while the field is null, instead of
     * returning null.
     */
    public static final DeviceManagementRecyclerViewAdapter getDevicesAdapter(SendDevicesActivity activity) {
        DeviceManagementRecyclerViewAdapter adapter = activity.devicesAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("devicesRecyclerAdapter");
            throw null;
        }
        return adapter;
    }

    public static final List getEquipments(SendDevicesActivity activity) {
        List<Equipment> list = activity.equipments;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("equipments");
            throw null;
        }
        return list;
    }

    public static final DeviceManagementRecyclerViewAdapter getSendAdapter(SendDevicesActivity activity) {
        DeviceManagementRecyclerViewAdapter adapter = activity.sendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sendRecyclerAdapter");
            throw null;
        }
        return adapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_send_devices);

        // A missing extra reads as 0; any value other than SendMode.Normal.code selects QuickCopy,
        // so only an exact match keeps Normal mode.
        this.sendType = this.getIntent().getIntExtra("SendDevicesActivityIntentExtraSendType", 0) == SendMode.Normal.code ? SendMode.Normal : SendMode.QuickCopy;
        Intent intent = this.getIntent();
        if (intent != null) {
            // Only ACTION_SEND and ACTION_SEND_MULTIPLE count as shares; any other action leaves
            // AppState.shared and SharedState.files untouched here.
            if (intent.getAction() != null && ((Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND) || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_SEND_MULTIPLE)))) {
                UrlBuilder.shareSource = ShareSource.ShareExtension;
                // When sharedUris returns null the file queue is not replaced and
                // SharedState.files can stay null, leaving the work to the coroutine further down.
                Iterable uris = AppHelpers.sharedUris(intent);
                if (uris != null) {
                    // collectionSizeOrDefault takes the size of a Collection as initial capacity
                    // and falls back to 10 for other iterables.
                    ArrayList<SendFileBean> fileBeans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uris, 10));
                    for (Uri uri : (Iterable<Uri>) uris) {
                        // Each shared URI gets a fresh UUID as its id, which later becomes the
                        // "fid" value of its map.
                        String uuid = OFUUID.Companion.getUUID();
                        fileBeans.add(new SendFileBean(uri, uuid));
                    }

                    // The queue is stored first and the maps are built from the same list, so both
                    // hold the same files in the same order.
                    AppState.shared.setFiles(fileBeans);
                    ArrayList fileMaps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fileBeans, 10));

                    for (SendFileBean fileBean : fileBeans) {
                        ContentResolver contentResolver = this.getContentResolver();
                        Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
                        FilePreviewBean filePreviewInformation = fileBean.previewInformation(contentResolver);
                        String name;
                        // A file whose preview or name is missing still gets a map, with an empty
                        // name, so the map list keeps one entry per file.
                        if (filePreviewInformation == null || (name = filePreviewInformation.getName()) == null) {
                            name = "";
                        }
                        // Example: sharing a.jpg and b.jpg yields two maps, the first with fid set
                        // to a.jpg's UUID and name "a.jpg", the second likewise for b.jpg.
                        fileMaps.add(MapsKt.mapOf(new Pair[]{new Pair<>("fid", fileBean.getId()), new Pair<>("name", name)}));
                    }

                    // Filling the cache here makes the coroutine fallback below skip, because it
                    // runs only while SharedState.files is null.
                    SharedState.files = fileMaps;
                }
            }
        }

        RecyclerView devicesView = (RecyclerView)this.findCachedViewById(ViewIds.devicesRecyclerView);
        Intrinsics.checkNotNullExpressionValue(devicesView, "devicesRecyclerView");
        devicesView.setLayoutManager(new LinearLayoutManager(this));
        // Kind 0 makes the listener handle device rows; the same class with kind 1 handles the
        // send list below.
        BaseRecyclerAdapter.OnItemClickListener itemClickListener = new SendDevicesItemClickListener(0, this);
        this.devicesAdapter = new DeviceManagementRecyclerViewAdapter(this, itemClickListener);
        RecyclerView devicesList = (RecyclerView)this.findCachedViewById(ViewIds.devicesRecyclerView);
        Intrinsics.checkNotNullExpressionValue(devicesList, "devicesRecyclerView");
        DeviceManagementRecyclerViewAdapter adapter = this.devicesAdapter;
        // adapter was assigned just above, so this check holds and the matching else branch at the
        // end of onCreate is not reached.
        if (adapter != null) {
            devicesList.setAdapter(adapter);
            RecyclerView sendView = (RecyclerView)this.findCachedViewById(ViewIds.sendRecyclerView);
            Intrinsics.checkNotNullExpressionValue(sendView, "sendRecyclerView");
            sendView.setLayoutManager(new LinearLayoutManager(this));
            itemClickListener = new SendDevicesItemClickListener(1, this);
            this.sendAdapter = new DeviceManagementRecyclerViewAdapter(this, itemClickListener);
            sendView = (RecyclerView)this.findCachedViewById(ViewIds.sendRecyclerView);
            Intrinsics.checkNotNullExpressionValue(sendView, "sendRecyclerView");
            adapter = this.sendAdapter;
            if (adapter != null) {
                sendView.setAdapter(adapter);
                BaseRecyclerAdapter dataAdapter = this.sendAdapter;
                if (dataAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendRecyclerAdapter");
                    throw null;
                }

                String title = this.getString(R.string.send_devices_header_other_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.send_\u2026vices_header_other_title)");
                // These tag strings are what SendDevicesItemClickListener compares, so renaming
                // one means changing both places.
                DeviceManagementInformationBean publiclyBean = new DeviceManagementInformationBean(title, R.drawable.send_devices_item_publicly, "SendDevicesViewTypePublicly");
                String downloadableTitle = this.getString(R.string.send_devices_other_downloadable_title);
                Intrinsics.checkNotNullExpressionValue(downloadableTitle, "getString(R.string.send_\u2026other_downloadable_title)");
                DeviceManagementInformationBean downloadableBean = new DeviceManagementInformationBean(downloadableTitle, R.drawable.send_devices_item_downloadable_list, "SendDevicesViewTypePubliclyDownloadableList");
                DeviceManagementInformationBean[] sendBeans = new DeviceManagementInformationBean[]{publiclyBean, downloadableBean};
                // Fixed order: row 0 is the publicly option and row 1 the downloadable list.
                dataAdapter.setDataList(ArraysKt.asList(sendBeans));
                RecyclerView copyView = (RecyclerView)this.findCachedViewById(ViewIds.copyRecyclerView);
                Intrinsics.checkNotNullExpressionValue(copyView, "copyRecyclerView");
                copyView.setLayoutManager(new LinearLayoutManager(this));
                // The quick-copy list gets its own listener class, which reads the clipboard
                // instead of opening another screen.
                itemClickListener = new QuickCopyItemClickListener(this);
                this.quickCopyAdapter = new DeviceManagementRecyclerViewAdapter(this, itemClickListener);
                RecyclerView copyList = (RecyclerView)this.findCachedViewById(ViewIds.copyRecyclerView);
                Intrinsics.checkNotNullExpressionValue(copyList, "copyRecyclerView");
                adapter = this.quickCopyAdapter;
                if (adapter != null) {
                    copyList.setAdapter(adapter);
                    dataAdapter = this.quickCopyAdapter;
                    if (dataAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quickCopyRecyclerAdapter");
                        throw null;
                    }

                    title = this.getString(R.string.send_devices_quick_copy_title);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.send_devices_quick_copy_title)");
                    // Its tag "SendDevicesViewTypeQuickCopy" is the only one
                    // QuickCopyItemClickListener acts on.
                    dataAdapter.setDataList(CollectionsKt.listOf(new DeviceManagementInformationBean(title, R.drawable.send_devices_item_quick_copy, "SendDevicesViewTypeQuickCopy")));
                    // The quick-copy section shows only in QuickCopy mode.
                    if (this.sendType == SendMode.Normal) {
                        View separator = this.findCachedViewById(ViewIds.separator2);
                        Intrinsics.checkNotNullExpressionValue(separator, "separator2");
                        separator.setVisibility(View.GONE);
                        TextView copyTitle = (TextView)this.findCachedViewById(ViewIds.textView3);
                        Intrinsics.checkNotNullExpressionValue(copyTitle, "textView3");
                        copyTitle.setVisibility(View.GONE);
                        RecyclerView copyRecycler = (RecyclerView)this.findCachedViewById(ViewIds.copyRecyclerView);
                        Intrinsics.checkNotNullExpressionValue(copyRecycler, "copyRecyclerView");
                        copyRecycler.setVisibility(View.GONE);
                    } else {
                        View separator = this.findCachedViewById(ViewIds.separator2);
                        Intrinsics.checkNotNullExpressionValue(separator, "separator2");
                        separator.setVisibility(View.VISIBLE);
                        TextView copyTitle = (TextView)this.findCachedViewById(ViewIds.textView3);
                        Intrinsics.checkNotNullExpressionValue(copyTitle, "textView3");
                        copyTitle.setVisibility(View.VISIBLE);
                        RecyclerView copyRecycler = (RecyclerView)this.findCachedViewById(ViewIds.copyRecyclerView);
                        Intrinsics.checkNotNullExpressionValue(copyRecycler, "copyRecyclerView");
                        copyRecycler.setVisibility(View.VISIBLE);
                    }

                    ((FloatingActionButton)this.findCachedViewById(ViewIds.floatButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            SendDevicesActivity.this.startActivity(new Intent(SendDevicesActivity.this, DeviceManagementActivity.class));
                        }
                    });
                    // Fallback for a launch without a share intent, or a share whose URIs came
                    // back null: builds the maps from whatever AppState.shared already holds.
                    if (SharedState.files == null) {
                        // Builds the id/name maps of the queued files on a coroutine
                        @DebugMetadata(c = "com.symenia.octofile.ui.activity.SendDevicesActivity$onCreate$6", f = "SendDevicesActivity.kt", l = {}, m = "invokeSuspend")
                        final class FileMapsTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                            // Receiver scope handed over by create; invokeSuspend does not use it.
                            public CoroutineScope scope;

                            @Override
                            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                                if (completion == null) {
                                    Intrinsics.checkNotNullParameter(completion, "completion");
                                    throw null;
                                }
                                FileMapsTask task = new FileMapsTask(completion);
                                task.scope = (CoroutineScope) value;
                                return (Continuation<Unit>) (Continuation) task;
                            }

                            @Override
                            public final Object invokeSuspend(Object result) {
                                ResultKt.throwOnFailure(result);
                                // Reads the queue as it is when the coroutine runs, not as it was
                                // when onCreate scheduled it.
                                Iterable files = AppState.shared.getFiles();
                                ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                                for (SendFileBean it : (Iterable<SendFileBean>) files) {
                                    ContentResolver contentResolver = SendDevicesActivity.this.getContentResolver();
                                    Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
                                    FilePreviewBean filePreviewInformation = it.previewInformation(contentResolver);
                                    String name;
                                    if (filePreviewInformation == null || (name = filePreviewInformation.getName()) == null) {
                                        name = "";
                                    }
                                    // Same map shape as the share-intent branch, so readers of
                                    // SharedState.files see one format whichever path filled it.
                                    maps.add(MapsKt.mapOf(new Pair[]{new Pair<>("fid", it.getId()), new Pair<>("name", name)}));
                                }

                                // Publishes the finished list in a single assignment after every
                                // name has been resolved.
                                SharedState.files = maps;
                                return Unit.INSTANCE;
                            }

                            public FileMapsTask(Continuation completion) {
                                // Arity 2 matches Function2: the scope plus the continuation.
                                super(2, completion);
                            }

                            @Override
                            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                                // Creates a bound instance and starts its body with Unit as the
                                // initial result.
                                return ((FileMapsTask) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
                            }
                        }
                        // With GlobalScope and EmptyCoroutineContext the block runs on
                        // Dispatchers.Default, independent of this activity's lifecycle; the null
                        // continuation is replaced when launch calls create.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileMapsTask(null));
                    }

                    // The toolbar becomes the action bar that hosts the help menu and the home
                    // item handled in onOptionsItemSelected.
                    this.setSupportActionBar((Toolbar)this.findCachedViewById(ViewIds.toolbar));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("quickCopyRecyclerAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sendRecyclerAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("devicesRecyclerAdapter");
            throw null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help action; the super call decides the return value.
        this.getMenuInflater().inflate(R.menu.menu_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Normal mode leaves the queued files in AppState.shared when the screen goes away;
        // quick-copy mode discards them.
        if (this.sendType == SendMode.QuickCopy) {
            AppState.shared.clear();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item throws through checkNotNullParameter; the throw null after it is never
        // reached.
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        switch(item.getItemId()) {
            // The home (up) button closes this screen.
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_help:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the guide page in WebViewActivity, passing the URL built by UrlBuilder
                // under the "url" extra.
                intent.putExtra("url", UrlBuilder.buildUrl("/guide/"));
                this.startActivity(intent);
        }

        // Both handled items still go on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pro status is looked up for the current equipment's id on every resume, so a purchase
        // made elsewhere counts once the user comes back.
        boolean pro = new PurchaseRepository(this, Equipment.Companion.getCurrent().getId()).purchase.isPro();
        // Runs on every resume, so the loader runs again after returning from
        // DeviceManagementActivity or SendingActivity.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendDevicesLoader(this, pro, null));
    }

    public View findCachedViewById(int id) {
        // The cache is created on the first lookup rather than at construction.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null lookup is stored too but reads back as null, so an absent view is searched again
        // next time. Example: the first call for ViewIds.toolbar runs findViewById and stores the
        // view; later calls return the stored one.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
