/*
 * Receives the end result of WebServerClient.fetchTasks: a task, possibly null, or an error.
 */
package app.discovery;

import com.symenia.octofile.bean.Task;

public interface TaskListener {

    void onTaskLoaded(Task task);

    void onError(String message, Integer code);

}
