/*
 * Sets up the SDK when the app process starts. It stores the application context for the resource
 * helpers, keeps the platform API in a static field, and reports each activity to that API when it
 * is created and again when it is destroyed. Other SDK code reads mcApi, so the field holds a
 * value only after onCreate has run.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.utils.ContextUtils;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.ActivityManager;

/**
 * SDK的Application: 平台接口, 应用Context, 记录打开的Activity
 */
public class JqApplication extends Application {
    public static MCApiFactory mcApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because the ContextUtils lookups call methods on this context and would throw
        // NullPointerException while it is unset.
        ContextUtils.setContext(this);
        mcApi = MCApiFactory.getMCApi();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Only creation and destruction are reported; the other lifecycle callbacks are left
            // empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mcApi.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mcApi.removeActivity(activity);
            }
        });
    }

    /**
     * Goes to the ActivityManager singleton, not to mcApi.
     */
    public void finishAllActivity() {
        ActivityManager.getInstance().finishAllActivity();
    }
}
