package app.octofile.core.fragment;

import com.symenia.octofile.service.task.DownloadTaskInformation;

import java.util.ArrayList;
import java.util.List;

/** The files of the tasks received in this process, as the Activity tab lists them. */
public final class TaskStore {
    public static final TaskList taskList = new TaskList();

    private TaskStore() {
    }

    public static final class TaskList {
        private final List<DownloadTaskInformation> items = new ArrayList<>();

        public List<DownloadTaskInformation> getItems() {
            return items;
        }
    }
}
