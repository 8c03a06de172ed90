/*
 * Downloads a file on a worker thread and then acts on it on the UI thread, following the
 * AsyncTask order. onPreExecute shows a progress dialog, doInBackground streams the URL into
 * dir/fileName and publishes whole percentages, onProgressUpdate moves the dialog's bar, and
 * onPostExecute dismisses the dialog and branches on the action string. The progressDialog field
 * is the state these callbacks share, and the optional native ad is only used in the final dialog.
 */
package api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obnonor.maker.ImagePreviewActivity;
import com.obnonor.maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import holders.NativeAdHolder;

/**
 * Downloads an image or GIF into a folder under a progress dialog, then shares it ("share") or
 * shows the "Downloaded" dialog that opens it in ImagePreviewActivity.
 */
public class GifDownloadTask extends AsyncTask<Void, Integer, File> {

    private final Activity activity;
    private final String url;
    private final File dir;
    private final String fileName;
    private final String action;
    private final NativeAd nativeAd;
    /**
     * Created in onPreExecute and used by onProgressUpdate and onPostExecute, which AsyncTask
     * always runs after it.
     */
    private ProgressDialog progressDialog;

    /**
     * Any action other than "share" leads to the "Downloaded" dialog; nativeAd may be null, in
     * which case that dialog has no ad view.
     */
    public GifDownloadTask(Activity activity, String url, File dir, String fileName, String action, NativeAd nativeAd) {
        this.activity = activity;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.action = action;
        this.nativeAd = nativeAd;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading..");
        // The horizontal bar has a default maximum of 100, which matches the percentages published
        // from doInBackground.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot dismiss the dialog while the download runs; only onPostExecute closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns the written file, or null when the download failed; a partial file is removed.
     */
    @Override
    protected File doInBackground(Void... params) {
        File file = new File(dir, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then no progress is published, so
            // the bar stays at 0.
            int total = connection.getContentLength();
            // Both streams are closed before the file is returned, or before the catch deletes it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow; for example, 4096 of
                        // 16384 bytes gives 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        if (file == null) {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
        } else if (action.equals("share")) {
            // FileProvider turns the private file into a content URI that the receiving app can
            // read. The authority must match the provider the app declares.
            Uri uri = FileProvider.getUriForFile(activity, "com.obnonor.maker.provider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share GIF"));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("Downloaded")
                    .setMessage("Your image successfully saved to " + file.getAbsolutePath())
                    .setPositiveButton("Open", (dialog, which) -> {
                        Intent intent = new Intent(activity, ImagePreviewActivity.class);
                        // The File itself travels as a Serializable extra under "outputfile".
                        intent.putExtra("outputfile", file);
                        activity.startActivity(intent);
                    })
                    .setNegativeButton("Cancel", null);
            if (nativeAd != null) {
                View layout = LayoutInflater.from(activity).inflate(R.layout.ad_unified, null);
                // The headline and body are filled in before setNativeAd, so the registered ad
                // view already shows the ad's texts.
                NativeAdView adView = new NativeAdHolder(layout).getAdView();
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                adView.setNativeAd(nativeAd);
                builder.setView(layout);
            }
            builder.create().show();
        }
    }
}
