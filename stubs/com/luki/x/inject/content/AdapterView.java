/*
 * Stand-in for com.luki.x.inject.content.AdapterView of the luki "x" Android library (not served by
 * any registry). A view that shows the items of an adapter.
 */
package com.luki.x.inject.content;

import android.widget.Adapter;

public interface AdapterView<T extends Adapter> {

    void setAdapter(T adapter);
}
