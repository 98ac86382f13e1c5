/*
 * Callback contract for a GenericTask's lifecycle: start, progress updates, completion with a
 * TaskResult, and cancellation.
 */
package com.calverix.volunteer.task;

public interface TaskListener {
    void onCancelled(GenericTask task);

    void onPostExecute(GenericTask task, TaskResult result);

    void onPreExecute(GenericTask task);

    void onProgressUpdate(GenericTask task, Object param);
}
