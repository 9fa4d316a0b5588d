/*
 * Stand-in for com.luki.x.util.WidgetUtils of the luki "x" Android library (not served by any
 * registry). Looks up a resource id of the app by its name.
 */
package com.luki.x.util;

import android.content.Context;

public class WidgetUtils {

    public enum ResType {
        DRAWABLE("drawable"), ID("id"), LAYOUT("layout");

        final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }

    /** The id of the named resource, or 0 when there is none. */
    public static int getRes(Context context, String name, ResType type) {
        return getRes(context, 0, name, type);
    }

    /** The id of the named resource, or defaultRes when there is none. */
    public static int getRes(Context context, int defaultRes, String name, ResType type) {
        int id = context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
        return id == 0 ? defaultRes : id;
    }
}
