package api;

import android.content.Context;

/**
 * Built by the wish categories screen, which makes its requests through ApiService itself.
 */
public class DataLoader {

    /**
     * The context is not kept, so the object holds no state.
     */
    public DataLoader(Context context) {
    }
}
