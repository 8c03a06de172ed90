package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import api.ApiConfig;

/**
 * Connectivity and ads checks for the screens.
 */
public class AppPrefs {

    private final Context context;

    public AppPrefs(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline. A network that is still
        // connecting also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads show only when they are enabled and the device is online.
     */
    public boolean isAdsEnabled() {
        // The flag is checked first, so no connectivity lookup happens while ads are off.
        return ApiConfig.adsEnabled && isConnected();
    }
}
