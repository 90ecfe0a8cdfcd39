/*
 * Lists finished downloads from the Fetch library's default instance and keeps that list current.
 * On attach it starts a background getDownloads request answered through CompletedListCallback. It
 * also registers a FetchListener whose onCompleted puts each newly completed download at the top
 * of downloadList and of the adapter, and onDetach removes that listener again. initView builds
 * the adapter: item clicks open FilePreviewActivity over the whole list, and selection events go
 * on to the listener given to the constructor. onCompleted reaches the adapter through
 * getRecyclerViewAdapter, so it needs initView to have run first.
 */
package com.symenia.octofile.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DownloadCompletedRecyclerViewAdapter;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.base.fragment.OFBaseFragment;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.SendFilePreviewBean;
import com.symenia.octofile.ui.activity.FilePreviewActivity;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ui.task.CompletedListCallback;
import com.symenia.octofile.listener.MultiSelectListener2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;

public final class DownloadCompletedFragment extends OFBaseFragment {
    /**
     * Completed downloads in display order, newest insertions first; onCompleted checks it by id
     * before adding, and the click handler previews all of it.
     */
    public List<Download> downloadList = new ArrayList();
    /**
     * Receives every selection change that the adapter reports.
     */
    public final MultiSelectListener2<Download> listener;
    public DownloadCompletedRecyclerViewAdapter recyclerViewAdapter;
    public HashMap viewCache;
    /**
     * Kept so that onDetach removes exactly the instance that onAttach registered.
     */
    public FetchListener fetchListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_completed;
    }

    public DownloadCompletedFragment(MultiSelectListener2<Download> listener) {
        this.listener = listener;
    }

    /**
     * Requires a non-null view, then finds the RecyclerView under rootView rather than under the
     * passed view. A lookup that throws leaves it null, which the null check that follows turns
     * into an exception; a missing context also throws.
     */
    @Override
    public void initView(View view) {
        if (view != null) {
            View rootView = this.rootView;
            View foundView = null;
            try {
                foundView = rootView.findViewById(R.id.mTransferCompletedRecyclerView);
            } catch (Exception ignored) {
                // a failed lookup leaves the view null
            }
            RecyclerView recyclerView = (RecyclerView) foundView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "mTransferCompletedRecyclerView");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                // A click on any row, with at least one download listed, previews the whole list
                // and not just that row. Each download becomes a preview entry of its file URI,
                // its name after the last "/" and its total, and the clicked position chooses the
                // starting entry.
                this.recyclerViewAdapter = new DownloadCompletedRecyclerViewAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {

                    public void onItemClick(Object holder, int i) {
                        if (DownloadCompletedFragment.this.downloadList.size() > 0) {
                            Iterable<Download> collection = DownloadCompletedFragment.this.downloadList;
                            ArrayList<SendFilePreviewBean> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));
                            for (Download download : collection) {
                                // Example: "/storage/Download/report.pdf" gives "report.pdf"; a
                                // path with no "/" is used whole.
                                String fileName = StringsKt.substringAfterLast(download.getFile(), "/", download.getFile());
                                arrayList.add(new SendFilePreviewBean(new SendFileBean(download.getFileUri()), fileName, download.getTotal()));
                            }
                            Intent intent = new Intent(DownloadCompletedFragment.this.getActivity(), FilePreviewActivity.class);
                            // The list, the start position and the menu flag reach
                            // FilePreviewActivity through its static fields, so they are set
                            // before startActivity and are overwritten by the next preview.
                            FilePreviewActivity.previewList = arrayList;
                            FilePreviewActivity.initialPosition = i;
                            FilePreviewActivity.showOptionsMenu = true;
                            DownloadCompletedFragment.this.startActivity(intent);
                        }
                    }
                }, new MultiSelectListener2<Download>() {

                    // Both selection callbacks pass straight through to the listener given to the
                    // constructor.
                    @Override
                    public void onSelectionChanged(MultiSelectAdapter<Download> multiSelectAdapter, List<Integer> list) {
                        DownloadCompletedFragment.this.listener.onSelectionChanged(multiSelectAdapter, list);
                    }

                    @Override
                    public void onSelectionModeChanged(MultiSelectAdapter<Download> multiSelectAdapter, int i) {
                        DownloadCompletedFragment.this.listener.onSelectionModeChanged(multiSelectAdapter, i);
                    }
                });
                DownloadCompletedRecyclerViewAdapter downloadCompletedRecyclerViewAdapter = this.recyclerViewAdapter;
                if (downloadCompletedRecyclerViewAdapter != null) {
                    recyclerView.setAdapter(downloadCompletedRecyclerViewAdapter);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerViewAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }

    /**
     * Throws the uninitialized-property exception if initView has not yet built the adapter.
     */
    public final DownloadCompletedRecyclerViewAdapter getRecyclerViewAdapter() {
        DownloadCompletedRecyclerViewAdapter downloadCompletedRecyclerViewAdapter = this.recyclerViewAdapter;
        if (downloadCompletedRecyclerViewAdapter != null) {
            return downloadCompletedRecyclerViewAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewAdapter");
        throw null;
    }

    /**
     * The context must be non-null. Each attach starts a load of the existing downloads and then
     * registers a new live listener; onDetach undoes only the listener.
     */
    @Override
    public void onAttach(Context context) {
        if (context != null) {
            super.onAttach(context);
            @DebugMetadata(c = "com.symenia.octofile.ui.fragment.DownloadCompletedFragment$onAttach$1", f = "DownloadCompletedFragment.kt", l = {}, m = "invokeSuspend")
            final class LoadCompletedDownloadsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                public CoroutineScope scope;

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                    if (completion == null) {
                        Intrinsics.checkNotNullParameter(completion, "completion");
                        throw null;
                    }
                    LoadCompletedDownloadsCoroutine coroutine = new LoadCompletedDownloadsCoroutine(completion);
                    coroutine.scope = (CoroutineScope) obj;
                    return (Continuation<Unit>) (Continuation) coroutine;
                }

                public LoadCompletedDownloadsCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                    return ((LoadCompletedDownloadsCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                }

                // Runs on the default dispatcher, because the launch below names no dispatcher. It
                // only issues the getDownloads request, whose result goes to a
                // CompletedListCallback holding this fragment.
                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    DownloadCompletedFragment fragment = DownloadCompletedFragment.this;
                    Fetch.Impl.getDefaultInstance().getDownloads(new CompletedListCallback<>(fragment));
                    return Unit.INSTANCE;
                }
            }
            // Launched in GlobalScope, outside the lifecycle of this fragment.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCompletedDownloadsCoroutine(null));
            // Of all the callbacks in this object, only onCompleted() changes state. The others only
            // reject null arguments, and onDownloadBlockUpdated() does not even do that.
            Fetch.Impl.getDefaultInstance().addListener(this.fetchListener = new FetchListener() {
                @Override
                public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                    if (downloadBlocks == null) {
                        Intrinsics.checkNotNullParameter(downloadBlocks, "downloadBlocks");
                        throw null;
                    }
                }

                @Override
                public void onError(Download download, Error error, Throwable throwable) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                    if (error == null) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        throw null;
                    }
                }

                @Override
                public void onProgress(Download download, long eta, long bytesPerSecond) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onAdded(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onCancelled(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onDeleted(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onPaused(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onRemoved(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onResumed(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onCompleted(Download download) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                    // add the download at the top unless one with the same id is already listed
                    Iterator<Download> iterator = DownloadCompletedFragment.this.downloadList.iterator();
                    // index counts the entries passed; it stops at the matching position, or
                    // becomes -1 when the scan ends with no match. Example: ids [7, 3] and a
                    // completed id 3 stop at index 1, so nothing changes. Id 9 reaches the end,
                    // gets -1, and is inserted at position 0 of both the list and the adapter.
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (iterator.next().getId() == download.getId()) {
                            break;
                        }
                        index++;
                    }
                    if (index == -1) {
                        DownloadCompletedFragment.this.downloadList.add(0, download);
                        // Goes through getRecyclerViewAdapter, which throws if initView has not
                        // yet built the adapter.
                        DownloadCompletedFragment.this.getRecyclerViewAdapter().frontItem(download);
                    }
                }

                @Override
                public void onQueued(Download download, boolean flag) {
                    if (download == null) {
                        Intrinsics.checkNotNullParameter(download, "download");
                        throw null;
                    }
                }

                @Override
                public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {}
            });
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Download events reach this fragment only while it is attached; onAttach adds a new one.
        Fetch.Impl.getDefaultInstance().removeListener(this.fetchListener);
    }

    /**
     * Empties the view cache so that lookups after a new view is created return the new views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A cache hit is returned directly. With no fragment view, null is returned and nothing is
     * cached, and a stored null reads back as a miss, so that id is looked up again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
