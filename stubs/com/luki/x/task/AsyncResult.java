/*
 * Stand-in for com.luki.x.task.AsyncResult of the luki "x" Android library (not served by any
 * registry). The outcome of one XTask request.
 */
package com.luki.x.task;

import com.luki.x.util.NetStatusUtils;

public class AsyncResult<T> {

    public enum ResultStatus {
        SUCCESS, FAILED
    }

    /** The body parsed into the task's type; null when not parsed or on failure. */
    public T t;
    /** The network the request saw; NONE when the device was offline. */
    public NetStatusUtils.NetType netType;
    public ResultStatus status;
    /** The response body as text. */
    public String resultStr;
}
