/*
 * Stand-in for com.luki.x.task.TaskParams of the luki "x" Android library (not served by any
 * registry): what one XTask request sends and how its answer is handled.
 */
package com.luki.x.task;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TaskParams<T> {

    public enum Method {
        GET, POST
    }

    public final String url;
    /** Query (GET) or form (POST) fields. */
    public final Map<String, String> params;
    /** Files (java.io.File) sent as a multipart POST with the fields. */
    public final List<Object> dataList;
    public final Type type;
    public final TaskCallBack<AsyncResult<T>> listener;
    /** Whether the body is parsed with Gson into type. */
    public final boolean parse;
    /** How long (ms) a stored answer stays usable; 0 stores none. */
    public final long cacheTime;
    /** Whether a stored answer may be used instead of asking the server. */
    public final boolean loadCache;
    public final Method method;
    public final boolean parallel;
    private final Set<String> exceptKeys;

    private TaskParams(Builder<T> builder) {
        String url = builder.url;
        if (builder.args != null && builder.args.length > 0) {
            url = String.format(url, (Object[]) builder.args);
        }
        this.url = url;
        this.params = builder.params == null ? null : new HashMap<String, String>(builder.params);
        this.dataList = builder.dataList;
        this.type = builder.type;
        this.listener = builder.listener;
        this.parse = builder.parse;
        this.cacheTime = builder.cacheTime;
        this.loadCache = builder.loadCache;
        this.method = builder.method;
        this.parallel = builder.parallel;
        this.exceptKeys = builder.exceptKeys;
    }

    /** The key naming this request (and its stored answer): url and the fields, by name. */
    public String generateKey() {
        StringBuilder key = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (!exceptKeys.contains(entry.getKey())) {
                    key.append(key.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        return key.toString();
    }

    public static class Builder<T> {
        private final String url;
        private String[] args;
        private Map<String, String> params;
        private List<Object> dataList;
        private Type type;
        private TaskCallBack<AsyncResult<T>> listener;
        private boolean parse = true;
        private long cacheTime;
        private boolean loadCache = true;
        private Method method = Method.GET;
        private boolean parallel;
        private final Set<String> exceptKeys = new HashSet<String>();

        public Builder(String url) {
            this.url = url;
        }

        /** Arguments formatted into the url (String.format). */
        public Builder<T> args(String... formatArgs) {
            this.args = formatArgs;
            return this;
        }

        public Builder<T> params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder<T> map(Map<String, String> map) {
            return params(map);
        }

        public Builder<T> setDataList(List<Object> dataList) {
            this.dataList = dataList == null ? null : new ArrayList<Object>(dataList);
            return this;
        }

        public Builder<T> type(Type type) {
            this.type = type;
            return this;
        }

        public Builder<T> listener(TaskCallBack<AsyncResult<T>> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> parse(boolean parse) {
            this.parse = parse;
            return this;
        }

        public Builder<T> cacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder<T> disAllowLoadCache() {
            this.loadCache = false;
            return this;
        }

        public Builder<T> method(Method method) {
            this.method = method;
            return this;
        }

        public Builder<T> parallel(boolean parallel) {
            this.parallel = parallel;
            return this;
        }

        /** Fields left out of generateKey (e.g. a timestamp), so equal requests share a key. */
        public Builder<T> exceptKeysForGenerateKey(String... keys) {
            exceptKeys.addAll(Arrays.asList(keys));
            return this;
        }

        public TaskParams<T> build() {
            return new TaskParams<T>(this);
        }
    }
}
