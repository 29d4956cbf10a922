/*
 * Keeps the application context in a static field so code outside the UI can look up resources by
 * name. setContext must run before any lookup, and JqApplication does this; with no context set,
 * each lookup throws NullPointerException.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;

/**
 * 应用Context与资源查找
 */
public class ContextUtils {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return context.getString(id);
    }
}
