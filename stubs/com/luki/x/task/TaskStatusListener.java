/*
 * Stand-in for com.luki.x.task.TaskStatusListener of the luki "x" Android library (not served by
 * any registry). Told on the main thread when an XTask starts, ends or is cancelled.
 */
package com.luki.x.task;

public interface TaskStatusListener {

    void onStart();

    void onEnd();

    void onCancel();
}
