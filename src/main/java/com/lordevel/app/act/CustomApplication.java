/*
 * Stores the running Application in a static field during onCreate, after installing MultiDex, so
 * getInstance returns null until onCreate has run.
 */
package com.lordevel.app.act;

import android.app.Application;
import android.support.multidex.MultiDex;

/**
 * <p>custom application, save & get application of the context</p>
 */

public class CustomApplication extends Application
{
    private static CustomApplication instance;

    public static CustomApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {

        super.onCreate();

        MultiDex.install(this);

        instance = this;
    }

}
