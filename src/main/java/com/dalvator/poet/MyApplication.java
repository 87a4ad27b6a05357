/*
 * Registers a MyActivityLifecycleCallbacks instance once, when the application process is created.
 */
package com.dalvator.poet;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册回调
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }


}
