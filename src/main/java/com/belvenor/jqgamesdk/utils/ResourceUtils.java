/*
 * Passes straight through to ContextUtils, so it too needs the context to be set first.
 */
package com.belvenor.jqgamesdk.utils;

/**
 * 资源查找, 同 ContextUtils
 */
public class ResourceUtils {

    public static int getIdentifier(String name, String type) {
        return ContextUtils.getIdentifier(name, type);
    }

    public static String getString(int id) {
        return ContextUtils.getString(id);
    }
}
