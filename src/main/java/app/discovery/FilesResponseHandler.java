/*
 * Last step of the chain begun by WebServerClient.fetchTasks: gets the parsed getFiles reply and
 * turns it into a Task for the listener held by the bind handler. The equipment comes from the
 * bind reply and the task id from the task reply, both kept by parent.
 */
package app.discovery;

import com.symenia.octofile.bean.Task;
import com.symenia.octofile.bean.TaskFile;
import com.symenia.octofile.bean.WebServerFilesResponseBean;
import com.symenia.octofile.bean.WebServerTaskResponseBean;
import com.symenia.octofile.bean.database.Equipment;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilesResponseHandler extends Lambda<Unit> implements Function1<WebServerFilesResponseBean, Unit> {
    public final TaskResponseHandler parent;
    public final WebServerTaskResponseBean taskResponse;

    public FilesResponseHandler(TaskResponseHandler responseHandler, WebServerTaskResponseBean taskResponse) {
        super(1);
        this.parent = responseHandler;
        this.taskResponse = taskResponse;
    }

    @Override
    public Unit invoke(WebServerFilesResponseBean getFilesResponse) {
        if (getFilesResponse.isSuccess()) {
            Equipment equipment = parent.bindResponse.getData();
            String taskId = this.taskResponse.getData();
            List<TaskFile> files = getFilesResponse.getData();
            Task task = null;
            // A null equipment, task id or file list still ends in onTaskLoaded, with a null task
            // rather than onError.
            if (equipment != null && taskId != null && files != null) {
                // rawPassword is the possibly null password given to fetchTasks.
                task = new Task(taskId, files, equipment, parent.bindHandler.rawPassword);
            }
            parent.bindHandler.listener.onTaskLoaded(task);
        } else {
            parent.bindHandler.listener.onError(getFilesResponse.getMessage(), getFilesResponse.getCode());
        }
        return Unit.INSTANCE;
    }
}
