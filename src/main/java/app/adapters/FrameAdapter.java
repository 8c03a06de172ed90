/*
 * Shows photo frame thumbnails and applies a tapped frame directly to PhotoFrameActivity through
 * its static views and fields, without leaving the screen. Binding loads each thumbnail with
 * Picasso and shows the download icon unless the full file is already in the frames folder. A tap
 * stores the row in the position field and calls downloadAndApplyFrame. That method uses the
 * cached file or fetches it with FileDownloader behind the progress dialog made in the
 * constructor. It then hides the frame panel, sets the frame path, calls showSavedImage and sets
 * the title.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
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

import com.obnonor.maker.PhotoFrameActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.ImageData.ImageTag;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import downloader.CancelListener;
import downloader.DownloadError;
import downloader.DownloadListener;
import downloader.DownloadProgress;
import downloader.FileDownloader;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;
import com.squareup.picasso.Callback;
import api.ApiConfig;

/**
 * Every row is an ImageTag and there is a single view type.
 */
public class FrameAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final int layoutId;
    LayoutInflater inflater;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList items;
    Dialog progressDialog;
    /**
     * Frames folder, resolved once in the constructor and used both for the cache check and as the
     * download target.
     */
    private File folder;
    /**
     * Replaced by each bind and tap; the download path keeps its own local copy.
     */
    private File cachedFile;
    /**
     * Set by the click listener right before downloadAndApplyFrame reads it.
     */
    private int position;
    private DonutProgress progressView;
    private TextView progressText;

    public FrameAdapter(Context context, int layoutId, ArrayList items) {
        super();
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        inflater = LayoutInflater.from(context);
        ApiConfig.createFolders(context);
        folder = ApiConfig.getDirectory(context, "sub", "frames");

        // One dialog shared by all downloads; its donut and text are held in progressView and
        // progressText.
        progressDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.raw_progress, null);
        progressView = view.findViewById(R.id.donut_progress);
        progressText = view.findViewById(R.id.txtDownload);
        progressDialog.setContentView(view);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout id given to the constructor, which must contain the view ids
        // FrameViewHolder looks up.
        View view = inflater.inflate(layoutId, parent, false);
        return new FrameViewHolder(view);
    }

    /**
     * Binds one frame row: thumbnail, icon visibility and tap handling; onBindViewHolder calls it
     * for every row.
     */
    public void bindFrame(final FrameViewHolder holder, final int position) {
        final String url = ((ImageTag) items.get(position)).image;
        if (!((ImageTag) items.get(position)).image.equals("")) {
            // The placeholder shows while loading, and both callbacks hide the spinner.
            Picasso.get().load(((ImageTag) items.get(position)).image).placeholder(R.drawable.placeholder)
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onError(Exception exception) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            holder.imageView.setImageResource(R.drawable.placeholder);
            holder.progressBar.setVisibility(View.GONE);
        }

        // The name follows the last slash, e.g. "f/gold.png" gives "gold.png"; a URL without a
        // slash is used whole.
        String name = url.substring(url.lastIndexOf("/") + 1);
        cachedFile = new File(folder + "/" + name);
        // The icon is hidden only when a regular file of that name is in the frames folder; an
        // empty name points at the folder itself, which is not a file, so the icon shows.
        if (cachedFile.isFile()) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameAdapter.this.position = position;
                downloadAndApplyFrame();
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameAdapter.this.position = position;
                downloadAndApplyFrame();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FrameViewHolder.
        bindFrame((FrameViewHolder) holder, position);

    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, iconView;
        ProgressBar progressBar;
        CardView cardView;

        public FrameViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageRawBg);
            iconView = view.findViewById(R.id.imgiconSticker);
            cardView = view.findViewById(R.id.cardViewImage);
            progressBar = view.findViewById(R.id.progressRawBg);
            // Visible from creation; a bind hides it when loading ends or the URL is empty.
            progressBar.setVisibility(View.VISIBLE);


        }


    }

    /**
     * Applies the tapped frame in place, right away when the file is cached, otherwise after a
     * download finishes.
     */
    private void downloadAndApplyFrame() {
        ImageTag item = (ImageTag) items.get(position);

        final String url = item.image;
        final String name = url.substring(url.lastIndexOf("/") + 1);
        Log.d("Name",name);
        cachedFile = new File(folder + "/", name);
        // This copy lets the delayed completion use this tap's file, since binds keep replacing
        // cachedFile.
        final File tappedFile = cachedFile;
        if (cachedFile.isFile()) {
            // PhotoFrameActivity's static framePanel and titleView are used directly, so they must
            // already be set when a frame is tapped.
            PhotoFrameActivity.framePanel.setVisibility(View.GONE);
            PhotoFrameActivity.framePath = cachedFile.getAbsolutePath();
            PhotoFrameActivity.showSavedImage();
            PhotoFrameActivity.titleView.setText("Create Birthday Frame");


        } else {
            // Saves into the frames folder under the name the cache check uses.
            FileDownloader.download(((ImageTag) items.get(position)).image, folder.getAbsolutePath(), name)
                    .build()
                    .setOnStartListener(new StartListener() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                            progressText.setText("Downloading..");

                        }
                    }).setOnPauseListener(new PauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnCancelListener(new CancelListener() {
            }).setOnProgressListener(new ProgressListener() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    // Whole percent: 256 of 1024 bytes gives 25600 / 1024 = 25; multiplying before
                    // dividing keeps integer division from dropping the fraction.
                    int currentprogress = (int) (progress.currentBytes * 100 / progress.totalBytes);
                    progressView.setProgress(currentprogress);

                }

            }).start(new DownloadListener() {
                @Override
                public void onComplete() {
                    progressText.setText("Download Successfully");
                    // The 500 ms delay lets the success text show before the dialog closes and the
                    // frame is applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            PhotoFrameActivity.framePanel.setVisibility(View.GONE);
                            PhotoFrameActivity.framePath = tappedFile.getAbsolutePath();
                            PhotoFrameActivity.showSavedImage();
                            PhotoFrameActivity.titleView.setText("Create Birthday Frame");

                        }
                    }, 500);

                }

                @Override
                public void onError(DownloadError error) {
                    // On failure the dialog is closed and the frame is not applied.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

}
