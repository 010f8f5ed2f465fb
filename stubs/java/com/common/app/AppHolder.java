// Stand-in for the shared application library: the Application that keeps the app context.
package com.common.app;

import android.app.Application;
import android.content.Context;

public class AppHolder extends Application {
    private static AppHolder instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
