/*
 * Stand-in for com.luki.x.inject.content.InjectHolder of the luki "x" Android library (not served by
 * any registry). The views of one InjectAdapter row, found by their tag (android:tag).
 */
package com.luki.x.inject.content;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class InjectHolder {

    final View root;
    final Map<String, View> taggedViews = new LinkedHashMap<String, View>();
    /** The position the row shows now. */
    int position;

    InjectHolder(View root) {
        this.root = root;
        collect(root);
    }

    private void collect(View view) {
        if (view.getTag() instanceof CharSequence) {
            String tag = view.getTag().toString();
            if (!taggedViews.containsKey(tag)) {
                taggedViews.put(tag, view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** The row's view tagged with the text of the string resource, or null. */
    public View findViewByString(int stringResId) {
        return taggedViews.get(root.getContext().getString(stringResId));
    }
}
