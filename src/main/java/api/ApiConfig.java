package api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Server key, app folders, storage permission and the online and ads flags, shared by every screen.
 * All folders live in the app-specific external storage, so every caller resolves the same paths.
 */
public class ApiConfig {

    /**
     * Whether the screens read from the server; when false they list the cached files instead.
     * CheckConnectivity keeps it in step with the connectivity state.
     */
    public static boolean isOnline = true;

    /**
     * Whether the app shows ads at all.
     */
    public static boolean adsEnabled = true;

    /**
     * Request code of the storage permission; the result handlers check for it.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 101;

    /**
     * The cache subfolders that createFolders makes under "sub". A cache that is not listed here
     * has no folder until something else creates it.
     */
    private static final String[] CACHES = {"backgrounds", "frames", "stickers", "namecakes", "photocakes"};

    /**
     * The key sent with every server request: the app's package name.
     */
    public static String getApiKey(Context context) {
        return context.getPackageName();
    }

    /**
     * "main" is the save folder, "wishes" and "gif" are its Wishes and BdayGIF subfolders and "sub"
     * holds the download caches; a non-empty sub names a folder inside that one.
     */
    public static File getDirectory(Context context, String kind, String sub) {
        // Every kind resolves under this one root, so the saved cards and the caches move
        // together.
        File root = context.getExternalFilesDir(null);
        File main = new File(root, "Birthday Cards");
        File folder;
        switch (kind) {
            case "wishes":
                folder = new File(main, "Wishes");
                break;
            case "gif":
                folder = new File(main, "BdayGIF");
                break;
            case "sub":
                folder = new File(root, "cache");
                break;
            // Any other kind, "main" included, gives the save folder itself.
            default:
                folder = main;
        }
        // sub must not be null. For example ("sub", "stickers") gives <root>/cache/stickers, and
        // ("main", "") gives <root>/Birthday Cards.
        return sub.isEmpty() ? folder : new File(folder, sub);
    }

    /**
     * mkdirs also makes the parents and only returns false for folders that already exist. The
     * results are ignored, so this can run before every read or write.
     */
    public static void createFolders(Context context) {
        getDirectory(context, "wishes", "").mkdirs();
        getDirectory(context, "gif", "").mkdirs();
        for (String cache : CACHES) {
            getDirectory(context, "sub", cache).mkdirs();
        }
    }

    /**
     * True when writing is allowed; otherwise asks for WRITE_EXTERNAL_STORAGE and returns false, and
     * the activity's onRequestPermissionsResult goes on. From Android 10 the app-specific folders
     * need no permission.
     */
    public static boolean checkStoragePermission(Activity activity) {
        // From Android 10 no prompt is shown, so the caller always goes on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST);
        return false;
    }
}
