package api;

import android.content.Context;

/**
 * Built by the photo frame screen, which makes its requests through ApiService itself.
 */
public class ApiHelper {

    /**
     * The context is not kept, so the object holds no state.
     */
    public ApiHelper(Context context) {
    }
}
