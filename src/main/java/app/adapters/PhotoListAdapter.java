/*
 * Shows image files from the list as decoded bitmaps and acts on a tap by the sourceType string.
 * The three sticker modes decode the file again and add it as a drawable sticker to the static
 * sticker view of the main, cake or frame screen, hide that screen's panel and reset its title and
 * state. "background" and "cakes" store the file path in static fields, then finish the current
 * Activity, first starting the matching screen when target is "card"; "frames" stores a frame path
 * and redraws the frame screen; "save" opens a preview of the file. Any other sourceType shows
 * images but ignores taps.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.sticker.DrawableSticker;

import com.obnonor.maker.CakeActivity;
import com.obnonor.maker.ImagePreviewActivity;
import com.obnonor.maker.MainActivity;
import com.obnonor.maker.PhotoFrameActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.FileImage;

import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own, so a newer adapter leaves
     * this one's rows alone.
     */
    public ArrayList photos;
    LayoutInflater inflater;
    /**
     * Read both at tap time and when each holder is created, where it picks the scale type.
     */
    private final String sourceType;
    private final String target;

    public PhotoListAdapter(Context context, int layout, ArrayList photoList, String sourceType, String target) {
        this.context = context;
        this.layoutId = layout;
        photos = photoList;
        this.sourceType = sourceType;
        this.target = target;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(this.layoutId, parent, false);
        return new PhotoViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public void bindPhoto(final PhotoViewHolder holder, final int position) {
        // The full file is decoded at each bind; decodeFile returns null for an unreadable file,
        // which leaves the ImageView empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(((FileImage) photos.get(position)).getFile().getAbsolutePath());
        holder.image.setImageBitmap(myBitmap);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sourceType.equals("stickermain")) {
                    // The bitmap is decoded again rather than taken from the ImageView, so the
                    // sticker gets its own bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(((FileImage) photos.get(position)).getFile().getAbsolutePath());
                    BitmapDrawable stickerDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    MainActivity.panelState = 1;
                    MainActivity.stickerView.addSticker(new DrawableSticker(stickerDrawable));
                    MainActivity.stickerLayout.setVisibility(View.GONE);
                    MainActivity.titleView.setText("Create birthday Card");
                }
                else if (sourceType.equals("stickercake")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(((FileImage) photos.get(position)).getFile().getAbsolutePath());
                    BitmapDrawable stickerDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    CakeActivity.mainStickerView.addSticker(new DrawableSticker(stickerDrawable));
                    CakeActivity.stickerLayout.setVisibility(View.GONE);
                    CakeActivity.titleView.setText("Name & Photo on Cake");
                    CakeActivity.panelState = 1;
                }
                else if (sourceType.equals("stickerframe")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(((FileImage) photos.get(position)).getFile().getAbsolutePath());
                    BitmapDrawable stickerDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    PhotoFrameActivity.stickerView.addSticker(new DrawableSticker(stickerDrawable));
                    PhotoFrameActivity.framePanel.setVisibility(View.GONE);
                    PhotoFrameActivity.titleView.setText("Create Birthday Frame");
                    PhotoFrameActivity.mode = 1;
                }
                else if (sourceType.equals("background")) {

                    MainActivity.backgroundPath = ((FileImage) photos.get(position)).getFile().getAbsolutePath();
                    // The chained assignment sets gradientSelected to false first, then
                    // colorSelected to that same value.
                    MainActivity.colorSelected = MainActivity.gradientSelected = false;
                    // With target "card" the main screen is started before this one finishes; any
                    // other target only finishes this Activity.
                    if (target.equals("card")) {
                        Intent i = new Intent(context, MainActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }
                    else {
                        ((Activity) context).finish();
                    }
                }
                else if (sourceType.equals("frames")) {
                    PhotoFrameActivity.framePath = ((FileImage) photos.get(position)).getFile().getAbsolutePath();
                    PhotoFrameActivity.framePanel.setVisibility(View.GONE);
                    PhotoFrameActivity.titleView.setText("Create Birthday Frame");
                    PhotoFrameActivity.showSavedImage();
                }
                else if (sourceType.equals("cakes")) {
                    CakeActivity.backgroundUri = ((FileImage) photos.get(position)).getFile().getAbsolutePath();
                    // The mode is chosen by substring anywhere in the path, folder names included:
                    // "/x/cake_photo1.png" gives "photo", "/x/cake2.png" gives "name".
                    if (CakeActivity.backgroundUri.contains("photo")) {
                        CakeActivity.editMode = "photo";
                    }
                    else {
                        CakeActivity.editMode = "name";
                    }
                    if (target.equals("card")) {
                        Intent i = new Intent(context, CakeActivity.class);
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }
                    else {
                        ((Activity) context).finish();
                    }
                }
                else if (sourceType.equals("save")) {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    // The File itself is put in the Intent as a Serializable extra, not its path
                    // string.
                    intent.putExtra("outputfile", ((FileImage) photos.get(position)).getFile());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final CardView card;

        public PhotoViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageRawBg);
            card = (CardView) view.findViewById(R.id.cardViewImage);
            // The holder reads the adapter's sourceType, which works because it is an inner,
            // non-static class; only the "background" mode stretches images to the view with
            // FIT_XY.
            if (sourceType.equals("background")) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

    }

}
