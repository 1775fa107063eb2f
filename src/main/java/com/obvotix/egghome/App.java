/*
 * Stores the running instance for App.getContext(), then sets up app state and push. The instance
 * is set before AppContext.init, because later AppContext calls read the context through
 * getContext().
 */
package com.obvotix.egghome;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up the app state and push at start-up and gives the app context.
 */
public class App extends Application {

    private static App instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
}
