/*
 * Shows sticker thumbnails and, on a tap, adds the sticker image to the sticker view of one of
 * three editing screens chosen by type: "main" for MainActivity, "cake" for CakeActivity and
 * "frames" for PhotoFrameActivity. Each sticker is saved in a local stickers folder under the last
 * path segment of its URL. bindSticker shows a badge until that file exists, and downloadAndApply
 * either uses the saved file at once or downloads it first behind a progress dialog. The tapped
 * row reaches downloadAndApply through the selectedIndex field, and the target screens are reached
 * through their static fields, so those must be set up before any tap.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.CakeActivity;
import com.obnonor.maker.MainActivity;
import com.obnonor.maker.PhotoFrameActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.ImageTagsResponse;
import com.obnonor.maker.sticker.DrawableSticker;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import api.ApiConfig;

public class StickerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList stickers;
    /**
     * For any value other than "main", "cake" or "frames", a tap may still download the file but
     * adds nothing to a screen.
     */
    private final String type;

    /**
     * This is written by a tap and read right away by downloadAndApply.
     */
    private int selectedIndex;
    /**
     * It is reassigned by every bind and every tap, so code that runs later keeps its own
     * reference (see tappedFile).
     */
    private File downloadedFile;

    LayoutInflater inflater;

    /**
     * One dialog is shared by all downloads started from this adapter.
     */
    Dialog progressDialog;
    private File downloadDir;
    private DonutProgress progressView;
    private TextView progressText;

    public StickerAdapter(Context context, int layoutId, ArrayList stickers, String type) {
        this.context = context;
        this.layoutId = layoutId;
        this.stickers = stickers;
        this.type = type;

        inflater = LayoutInflater.from(context);

        ApiConfig.createFolders(context);
        // The stickers directory is resolved once here and used by both the badge check and every
        // download.
        downloadDir = ApiConfig.getDirectory(context, "sub", "stickers");

        progressDialog = new Dialog(context);

        // The progress layout supplies the donut view and status text that the download listeners
        // update.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_progress, null);
        progressView = view.findViewById(R.id.donut_progress);
        progressText = view.findViewById(R.id.txtDownload);

        progressDialog.setContentView(view);

        // The dialog window's background is made transparent, so only the inflated layout's own
        // drawing shows.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView stickerImage;
        CardView stickerCard;
        ProgressBar stickerProgress;
        ImageView stickerIcon;

        public StickerViewHolder(View view) {
            super(view);

            stickerImage = view.findViewById(R.id.imageRawBg);
            stickerIcon = view.findViewById(R.id.imgiconSticker);
            stickerCard = view.findViewById(R.id.cardViewImage);
            stickerProgress = view.findViewById(R.id.progressRawBg);

            // Each new holder starts with its spinner visible; bindSticker hides it once the
            // thumbnail load ends or when there is no URL.
            stickerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((StickerViewHolder) holder, position);
    }

    public void bindSticker(final StickerViewHolder holder, final int position) {

        final String url = ((ImageTagsResponse.ImageTag) stickers.get(position)).image;

        // An empty URL sets the placeholder and hides the spinner without loading anything.
        if (!((ImageTagsResponse.ImageTag) stickers.get(position)).image.equals("")) {

            Picasso.get()
                    .load(((ImageTagsResponse.ImageTag) stickers.get(position)).image)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.stickerImage, new com.squareup.picasso.Callback() {

                        @Override
                        public void onError(Exception e) {
                            holder.stickerProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            holder.stickerProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            holder.stickerImage.setImageResource(R.drawable.placeholder);
            holder.stickerProgress.setVisibility(View.GONE);
        }

        // The filename is the text after the last slash, so "a/b/star.png" gives "star.png"; with
        // no slash, lastIndexOf returns -1 and the whole string is used.
        String filename = url.substring(url.lastIndexOf("/") + 1);

        downloadedFile = new File(downloadDir + "/" + filename);

        // the download badge is only shown for stickers not yet saved locally
        if (downloadedFile.isFile()) {

            holder.stickerIcon.setVisibility(View.GONE);
        } else {

            holder.stickerIcon.setVisibility(View.VISIBLE);
        }

        // Only the image takes taps; the tap records its bind-time position before handing off.
        holder.stickerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                selectedIndex = position;
                downloadAndApply();

            }
        });
    }

    private void downloadAndApply() {

        // The URL is read again for the selected row, so this filename matches the one bindSticker
        // checked for that row.
        final String url = ((ImageTagsResponse.ImageTag) stickers.get(selectedIndex)).image;

        final String filename = url.substring(url.lastIndexOf("/") + 1);
        Log.d("Name", filename);

        downloadedFile = new File(downloadDir + "/", filename);
        // The file is captured here so the delayed apply after a download uses this tap's file
        // even if binds or taps reassign downloadedFile meanwhile.
        final File tappedFile = downloadedFile;

        if (downloadedFile.isFile()) {

            // A saved file is decoded from disk and applied with no dialog. Each branch adds the
            // sticker, hides that screen's sticker or frame panel, resets its title and sets its
            // state field to 1.
            if (type.equals("main")) {

                Drawable drawable = Drawable.createFromPath(downloadedFile.getAbsolutePath());
                MainActivity.panelState = 1;
                MainActivity.stickerView.addSticker(new DrawableSticker(drawable));
                MainActivity.stickerLayout.setVisibility(View.GONE);
                MainActivity.titleView.setText("Create birthday Card");
            } else if (type.equals("cake")) {

                Drawable drawable = Drawable.createFromPath(downloadedFile.getAbsolutePath());
                CakeActivity.mainStickerView.addSticker(new DrawableSticker(drawable));
                CakeActivity.stickerLayout.setVisibility(View.GONE);
                CakeActivity.titleView.setText("Name & Photo on Cake");
                CakeActivity.panelState = 1;

            } else if (type.equals("frames")) {

                Drawable drawable = Drawable.createFromPath(downloadedFile.getAbsolutePath());
                PhotoFrameActivity.stickerView.addSticker(new DrawableSticker(drawable));
                PhotoFrameActivity.framePanel.setVisibility(View.GONE);
                PhotoFrameActivity.titleView.setText("Create Birthday Frame");
                PhotoFrameActivity.mode = 1;
            }


        } else {

            // An unsaved sticker is downloaded into the stickers folder under the same filename,
            // so the next bind hides its badge and the next tap takes the saved-file branch.
            downloader.FileDownloader.download(((ImageTagsResponse.ImageTag) stickers.get(selectedIndex)).image, downloadDir.getAbsolutePath(), filename)
                    .build()
                    .setOnStartListener(new downloader.StartListener() {
                        @Override
                        public void onStart() {
                            // The dialog appears only once the download has actually started.
                            progressDialog.show();
                            progressText.setText("Downloading..");
                        }
                    })
                    .setOnPauseListener(new downloader.PauseListener() {

                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new downloader.CancelListener() {
                    })
                    .setOnProgressListener(new downloader.ProgressListener() {

                        @Override
                        public void onProgress(downloader.DownloadProgress progress) {

                            // The percentage uses long arithmetic through 100L; for example, 250
                            // of 1000 bytes gives 25.
                            progressView.setProgress((int) (progress.currentBytes * 100L / progress.totalBytes));
                        }
                    })
                    .start(new downloader.DownloadListener() {

                        @Override
                        public void onComplete() {

                            // The success text stays for 500 ms before the dialog closes and the
                            // sticker is applied. The Handler posts to the looper of the thread
                            // that runs onComplete.
                            progressText.setText("Download Successfully");

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    progressDialog.dismiss();

                                    if (type.equals("main")) {

                                        // The drawable is decoded from tappedFile, not from the
                                        // shared field, so the sticker matches the row that
                                        // started this download.
                                        Drawable drawable = Drawable.createFromPath(tappedFile.getAbsolutePath());
                                        MainActivity.panelState = 1;
                                        MainActivity.stickerView.addSticker(new DrawableSticker(drawable));
                                        MainActivity.stickerLayout.setVisibility(View.GONE);
                                        MainActivity.titleView.setText("Create birthday Card");
                                    } else if (type.equals("cake")) {

                                        Drawable drawable = Drawable.createFromPath(tappedFile.getAbsolutePath());
                                        CakeActivity.panelState = 1;
                                        CakeActivity.mainStickerView.addSticker(new DrawableSticker(drawable));
                                        CakeActivity.stickerLayout.setVisibility(View.GONE);
                                        CakeActivity.titleView.setText("Name & Photo on Cake");

                                    } else if (type.equals("frames")) {

                                        Drawable drawable = Drawable.createFromPath(tappedFile.getAbsolutePath());
                                        PhotoFrameActivity.stickerView.addSticker(new DrawableSticker(drawable));
                                        PhotoFrameActivity.framePanel.setVisibility(View.GONE);
                                        PhotoFrameActivity.titleView.setText("Create Birthday Frame");
                                        PhotoFrameActivity.mode = 1;
                                    }
                                }
                            }, 500);
                        }

                        @Override
                        public void onError(downloader.DownloadError error) {

                            //download onError
                            progressDialog.dismiss();
                            // On failure the dialog closes, a toast reports it and nothing is
                            // added to any screen.
                            Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row.
        View view = inflater.inflate(layoutId, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
