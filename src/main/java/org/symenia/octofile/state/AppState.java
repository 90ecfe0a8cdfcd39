package org.symenia.octofile.state;

import android.content.ContentResolver;

import com.symenia.octofile.Application;
import com.symenia.octofile.bean.FilePreviewBean;
import com.symenia.octofile.bean.OFUUID;
import com.symenia.octofile.bean.SendFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The send queue: the files chosen to send, and the transfer that serves them. One per process,
 * {@link #shared}.
 */
public final class AppState {
    public static final AppState shared = new AppState();

    public final List<SendFileBean> files = new ArrayList<>();

    public AppStateListener listener;

    // The id the /task route hands to receivers; null while no transfer runs.
    public String id;

    public int getCount() {
        return files.size();
    }

    public List<SendFileBean> getFiles() {
        return files;
    }

    public void add(List<SendFileBean> newFiles) {
        files.addAll(newFiles);
        changed();
    }

    public void setFiles(List<SendFileBean> newFiles) {
        files.clear();
        files.addAll(newFiles);
        changed();
    }

    public void clear() {
        files.clear();
        changed();
    }

    // A transfer that is already running keeps its id, so receivers see the same task.
    public void start() {
        if (id == null) {
            id = OFUUID.Companion.getUUID();
            if (listener != null) {
                listener.onCommit(this);
            }
        }
    }

    public void finish() {
        id = null;
        if (listener != null) {
            listener.onCompleted(this);
        }
    }

    // The file names, for the push message that announces the transfer.
    public String describe() {
        ContentResolver resolver = Application.getContext().getContentResolver();
        StringBuilder names = new StringBuilder();
        for (SendFileBean file : files) {
            FilePreviewBean preview = file.previewInformation(resolver);
            if (preview != null) {
                names.append(names.length() > 0 ? ", " : "").append(preview.getName());
            }
        }
        return names.toString();
    }

    private void changed() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }
}
