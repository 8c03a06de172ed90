/*
 * Sets up process-wide services once when the application starts: AppSetup, a StrictMode VM
 * policy, a connectivity broadcast receiver, a shared Picasso instance and the Mobile Ads SDK. A
 * static flag records network availability through public static setters and a getter, so any
 * class can read it without a reference to the application. The receiver is kept in a field so
 * that onTerminate can unregister the same instance.
 */
package com.obnonor.maker;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.StrictMode;

import com.obnonor.maker.parsing.CheckConnectivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

import startup.AppSetup;

public class MyApplication extends Application {

    private boolean initialized = false;

    private CheckConnectivity receiver;

    /**
     * Static, so it belongs to the process rather than to one object, and it reads false until a
     * setter runs.
     */
    private static boolean networkAvailable = false;

    public static void setNetworkUnavailable() {
        networkAvailable = false;
    }

    public static void setNetworkAvailable() {
        networkAvailable = true;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppSetup.init(this);

        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        // The builder has no detections or penalties enabled, so this installs an empty VM policy
        // and replaces any policy set earlier.
        StrictMode.setVmPolicy(vmPolicyBuilder.build());

        receiver = new CheckConnectivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        Picasso.Builder builder = new Picasso.Builder(this);
        // A single-thread executor makes Picasso fetch and decode one image at a time.
        builder.executor(Executors.newSingleThreadExecutor());
        // LruCache takes a size in bytes: 1000000 * 100 = 100,000,000 bytes, about 100 MB, which
        // still fits in an int.
        builder.memoryCache(new LruCache(1000000 * 100));
        // This must run before the first Picasso.get(), because that call creates a default
        // singleton and this one would then throw IllegalStateException.
        Picasso.setSingletonInstance(builder.build());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(receiver);
        super.onTerminate();
    }
}
