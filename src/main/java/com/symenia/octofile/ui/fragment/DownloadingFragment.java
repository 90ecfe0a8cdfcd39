package com.symenia.octofile.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.DownloadingMultiSelectRecyclerViewAdapter;
import com.symenia.octofile.base.fragment.OFBaseFragment;
import com.symenia.octofile.listener.MultiSelectListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.ui.task.DownloadingListCallback;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;

/**
 * Shows the queued and running downloads, oldest first (DownloadingListCallback), the twin of
 * DownloadCompletedFragment. downloads and the adapter stay in the same order, because selected
 * positions index downloads.
 */
public final class DownloadingFragment extends OFBaseFragment {
    public List<Download> downloads = new ArrayList<>();
    public final MultiSelectListener2<Download> listener;
    public DownloadingMultiSelectRecyclerViewAdapter recyclerViewAdapter;
    public HashMap<Integer, View> viewCache;
    public FetchListener fetchListener;

    public DownloadingFragment(MultiSelectListener2<Download> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A tap on a running download does nothing; a long press starts selection, whose events
        // go to the listener given at construction.
        this.recyclerViewAdapter = new DownloadingMultiSelectRecyclerViewAdapter(requireContext(), null, listener);
        recyclerView.setAdapter(this.recyclerViewAdapter);
    }

    public final DownloadingMultiSelectRecyclerViewAdapter getRecyclerViewAdapter() {
        return this.recyclerViewAdapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fetch.Impl.getDefaultInstance().getDownloads(new DownloadingListCallback<>(this));
        Fetch.Impl.getDefaultInstance().addListener(this.fetchListener = new FetchListener() {
            @Override
            public void onAdded(Download download) {
                reload();
            }

            @Override
            public void onQueued(Download download, boolean waitingOnNetwork) {
            }

            @Override
            public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                update(download);
            }

            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                update(download);
            }

            // A download that leaves the queued or running states leaves this list.
            @Override
            public void onCompleted(Download download) {
                reload();
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                reload();
            }

            @Override
            public void onCancelled(Download download) {
                reload();
            }

            @Override
            public void onDeleted(Download download) {
                reload();
            }

            @Override
            public void onRemoved(Download download) {
                reload();
            }

            @Override
            public void onPaused(Download download) {
            }

            @Override
            public void onResumed(Download download) {
            }

            @Override
            public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
            }
        });
    }

    /**
     * Lists the downloads again while the view exists; the callback keeps the queued and running
     * ones.
     */
    final void reload() {
        if (this.recyclerViewAdapter != null && getView() != null) {
            Fetch.Impl.getDefaultInstance().getDownloads(new DownloadingListCallback<>(this));
        }
    }

    /**
     * Replaces the listed record of the same id in the list and its row; a download not listed is
     * left to the next reload.
     */
    final void update(Download download) {
        for (int i = 0; i < this.downloads.size(); i++) {
            if (this.downloads.get(i).getId() == download.getId()) {
                this.downloads.set(i, download);
                if (this.recyclerViewAdapter != null) {
                    this.recyclerViewAdapter.updateItem(i, download);
                }
                return;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Download events reach this fragment only while it is attached; onAttach adds a new one.
        Fetch.Impl.getDefaultInstance().removeListener(this.fetchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching while there is no fragment view; otherwise the lookup is
     * stored by id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        this.viewCache.put(id, view);
        return view;
    }
}
