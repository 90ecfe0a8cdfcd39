/*
 * Lists the received files from TaskStore.taskList in item_device_information rows. It redraws the
 * whole list whenever DownloadManager reports a start, progress, completion or failure. It
 * registers with DownloadManager when its view is made and unregisters when the view goes, so the
 * callbacks stop with the view. The adapter holds no copy: it reads TaskStore.taskList on each
 * bind and each count.
 */
package app.octofile.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;
import com.symenia.octofile.service.task.DownloadTask;
import com.symenia.octofile.service.task.DownloadTaskInformation;

import app.octofile.core.download.DownloadListener;
import app.octofile.core.download.DownloadManager;

/** The Activity tab: each received file's name, and its progress or message. */
public final class ActivityFragment extends Fragment implements DownloadListener {
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, hence the cast.
        list = (RecyclerView) inflater.inflate(R.layout.fragment_activity, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_information, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions index straight into the shared list, so that list must change only on
                // the main thread, as DownloadManager does.
                DownloadTaskInformation info = TaskStore.taskList.getItems().get(position);
                ((TextView) holder.itemView.findViewById(R.id.titleTextView)).setText(info.getFile().getName());
                ((TextView) holder.itemView.findViewById(R.id.detailTextView))
                        .setText(info.getMessage() != null ? info.getMessage() : info.getProgress() + "%");
            }

            @Override
            public int getItemCount() {
                return TaskStore.taskList.getItems().size();
            }
        });
        DownloadManager.INSTANCE.addListener(this);
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager.INSTANCE.removeListener(this);
    }

    private void refresh() {
        // getActivity is null once the fragment is detached, and the update is then dropped.
        // runOnUiThread is needed because callbacks may arrive off the main thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> list.getAdapter().notifyDataSetChanged());
        }
    }

    @Override
    public void onTaskStarted(DownloadTask task, DownloadTaskInformation taskInformation) {
        refresh();
    }

    @Override
    public void onTaskPaused(DownloadTask task, DownloadTaskInformation taskInformation) {
        refresh();
    }

    @Override
    public void onTaskResumed(DownloadTask task, DownloadTaskInformation taskInformation) {
        refresh();
    }

    /**
     * A password request changes no row, so nothing is redrawn.
     */
    @Override
    public void onTaskNeedsInput(DownloadTask task) {
    }

    @Override
    public void onTaskFailed(DownloadTask task, Exception exception) {
        refresh();
    }
}
