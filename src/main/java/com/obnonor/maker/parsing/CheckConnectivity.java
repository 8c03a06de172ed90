package com.obnonor.maker.parsing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnonor.maker.MyApplication;

import api.ApiConfig;
import utils.AppPrefs;

/**
 * Keeps the application's network flag and the online flag in step with the connectivity state.
 */
public class CheckConnectivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = new AppPrefs(context).isConnected();
        // Both flags follow the same state. ApiConfig.isOnline gates page loads and banner ads in
        // the list screens.
        ApiConfig.isOnline = connected;
        if (connected) {
            MyApplication.setNetworkAvailable();
        } else {
            MyApplication.setNetworkUnavailable();
        }
    }
}
