package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on the server address of the api_base_url setting.
 */
public class ServiceClient {

    /**
     * Set from the api_base_url string by AppSetup.init before any screen starts.
     */
    public static String baseUrl;

    private static Retrofit retrofit;

    /**
     * The client is built once, on first use. baseUrl must be set by then, and Retrofit rejects a
     * base URL that does not end in "/".
     */
    public static Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies are handed to the screens on the main thread, where they update views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
