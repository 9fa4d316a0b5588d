/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.Unicorn (not served by any
 * registry). The customer-service server and its chat screen are not here: it keeps the user it
 * was given, whether notifications are on, and the consultations opened.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    public static YSFUserInfo userInfo;
    public static boolean notificationOn;
    public static final List<ConsultSource> openedSources = new ArrayList<>();
    public static final List<String> openedTitles = new ArrayList<>();

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitles.add(title);
        openedSources.add(source);
    }
}
