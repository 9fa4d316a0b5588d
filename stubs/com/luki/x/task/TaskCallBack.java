/*
 * Stand-in for com.luki.x.task.TaskCallBack of the luki "x" Android library (not served by any
 * registry). Receives a request's result (an AsyncResult) on the main thread.
 */
package com.luki.x.task;

public interface TaskCallBack<T> {

    void onResult(T t);

    void onCancel();
}
