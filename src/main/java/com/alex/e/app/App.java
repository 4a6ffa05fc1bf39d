package com.alex.e.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alex.app.util.AppSession;
import com.alex.app.util.SdkInitializer;

/**
 * The current version's Application: sets the session's application, then the start-up steps
 * that may run before the privacy consent. StartActivity starts the SDKs once it is given.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppSession.setApplication(this);
        SdkInitializer.stopFinalizerWatchdog();
        SdkInitializer.preInitUmeng(this);
    }
}
