/*
 * Robolectric tests of the rules the screens rely on: the folders ApiConfig creates and returns,
 * its storage permission check, the paging of EndlessScrollListener, and the online flags that a
 * connectivity broadcast updates. Each test works on the one Robolectric application. The
 * permission test sets Build.VERSION.SDK_INT through reflection to reach the branch for older
 * Android versions.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.EndlessScrollListener;

/** The rules the screens rest on: shared folders, the storage permission, paging and the online flag. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * The Robolectric application supplies the context for the folder, permission and broadcast
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Downloads of wishes and GIFs land in the sub-folders of the save folder that the saved gallery reads. */
    @Test
    public void wishesAndGifsLandUnderTheSaveFolder() {
        // Folders are created first, so the isDirectory check below can pass.
        ApiConfig.createFolders(app);
        File main = ApiConfig.getDirectory(app, "main", "");
        // The "wishes" and "gif" kinds resolve to the Wishes and BdayGIF sub-folders of the main
        // folder, whatever name is passed.
        assertEquals(new File(main, "Wishes"), ApiConfig.getDirectory(app, "wishes", ""));
        assertEquals(new File(main, "BdayGIF"), ApiConfig.getDirectory(app, "gif", ""));
        // After createFolders, the "sub" kind with the name namecakes is an existing folder.
        assertTrue(ApiConfig.getDirectory(app, "sub", "namecakes").isDirectory());
        // A "sub" folder with an empty name does not sit under the main folder, so that kind is
        // kept apart from the saved downloads.
        assertFalse(ApiConfig.getDirectory(app, "sub", "").getAbsolutePath().startsWith(main.getAbsolutePath()));
    }

    /** No permission is needed from Android 10; before it the check asks for it with request code 101. */
    @Test
    public void storagePermissionIsAskedOnlyWhereNeeded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no permission granted this passes only because the run's SDK level is Android 10 or
        // later.
        assertTrue(ApiConfig.checkStoragePermission(activity));

        // Forcing SDK_INT to Android 9 (P) makes the same check take the branch that needs
        // WRITE_EXTERNAL_STORAGE.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        assertFalse(ApiConfig.checkStoragePermission(activity));
        // The refused check has also requested the permission, using request code 101.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same check returns true.
        assertTrue(ApiConfig.checkStoragePermission(activity));
    }

    /** Scrolling to the end asks for page 2; after a reset the count starts again from page 2. */
    @Test
    public void scrollListenerAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // A list 400 px tall with 50 px rows shows 8 rows, positions 0 to 7, so the 20 rows extend
        // past the screen.
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 400));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        list.addOnScrollListener(listener);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // The height is in pixels, which fixes how many rows fit on screen.
                row.setHeight(50);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // The first layout reports a scroll of 0: the 20 items exceed a previous total of 0, so
        // loading turns false, and the last visible row 7 plus the threshold of 5 gives 12, below
        // 20, so nothing is requested.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 19 becomes the last visible one: 19 + 5 = 24 reaches 20, so page 2 is requested and
        // loading turns true again.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one request appears, because loading stays true until the item count grows past 20,
        // which this fixed adapter never does.
        assertEquals(List.of(2), pages);

        // The reset returns to page 1 with a previous total of 0 and loading set, as for a new
        // filter.
        listener.resetState();
        // Back at the top, the count of 20 clears loading again, but 7 + 5 = 12 is still below 20,
        // so no page is requested.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the end again requests page 2 once more, since the count restarted from page 1.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2, 2), pages);
    }

    /** A connectivity change sets the online flag and the application's network flag. */
    @Test
    public void onlineFlagFollowsConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network in the disconnected state is made active; idling the main looper
        // delivers the broadcast, after which both flags must read false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApiConfig.isOnline);
        assertFalse(MyApplication.isNetworkAvailable());

        // The same network marked connected must turn both flags back to true after the next
        // broadcast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApiConfig.isOnline);
        assertTrue(MyApplication.isNetworkAvailable());
    }
}
