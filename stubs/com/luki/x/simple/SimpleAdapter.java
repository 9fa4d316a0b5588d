/*
 * Stand-in for com.luki.x.simple.SimpleAdapter of the luki "x" Android library (not served by any
 * registry). An InjectAdapter for a list that shows only its header and footer views: it starts
 * with no items.
 */
package com.luki.x.simple;

import android.content.Context;

import com.luki.x.inject.content.InjectAdapter;

public class SimpleAdapter extends InjectAdapter<Object> {

    public SimpleAdapter(Context context) {
        super();
    }
}
