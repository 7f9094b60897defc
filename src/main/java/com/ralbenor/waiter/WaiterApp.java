package com.ralbenor.waiter;

import abs.kit.KitSystem;
import abs.sqlite.Sqlite;
import abs.view.Toast;

import android.app.Application;

import com.zxy.tiny.Tiny;

/**
 * The application: keeps itself in sInstance (WaiterAsk's cookie store reads it) and does the
 * one-time setup of KitSystem, the database, the toast and the image compressor before any
 * screen starts.
 */
public class WaiterApp extends Application {

    public static WaiterApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the inits below, so anything they start can already reach the application
        // through sInstance.
        sInstance = this;
        KitSystem.init(this);
        Sqlite.init(this);
        Toast.init(this);
        Tiny.getInstance().init(this);
    }
}
