/*
 * Shows category cards with a title and a Picasso image, and on a tap opens WishesImagesActivity
 * for that category. The flow matches the other card adapters: the constructor fixes one image
 * height from the screen, view holders apply it, and bindImage fills each row. Entries are cast to
 * CategoriesResponse.CategoryItem, so the list must hold only that type.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.R;
import com.obnonor.maker.WishesImagesActivity;
import com.obnonor.maker.model.CategoriesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList images;
    private final int imageHeight;

    LayoutInflater inflater;

    public ImagesAdapter(Context context, int layoutId, ArrayList images) {
        this.context = context;
        this.layoutId = layoutId;
        this.images = images;
        inflater = LayoutInflater.from(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The default display's metrics are written into dm before the height is read.
        windowManager.getDefaultDisplay().getMetrics(dm);

        // The height is the screen height over 3.3, truncated; for example, 2400 px gives 727 px.
        this.imageHeight = (int)(dm.heightPixels/3.3);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * It is an inner class so that it can use the adapter's imageHeight.
     */
    public class ImagesViewHolder extends RecyclerView.ViewHolder {

        CardView imageCard;
        ImageView imageView;
        TextView imageTitle;

        public ImagesViewHolder(View view) {
            super(view);

            imageCard = view.findViewById(R.id.cardviewWishesCat);
            imageView = view.findViewById(R.id.rawimageWishesCat);
            imageTitle = view.findViewById(R.id.rawtxtWishesCat);

            // This changes the image's current layout params, giving every row's image the same
            // fixed height.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = imageHeight;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImagesViewHolder) holder, position);
    }

    public void bindImage(ImagesViewHolder holder, final int position) {

        // The font comes from assets and is created on each bind.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/menufont.otf");

        holder.imageTitle.setText(((CategoriesResponse.CategoryItem) images.get(position)).name);
        holder.imageTitle.setTypeface(myFont);

        // With an empty URL the placeholder is set without a load; with a URL, Picasso shows the
        // placeholder until the picture arrives.
        if (!((CategoriesResponse.CategoryItem) images.get(position)).image.equals("")) {

            Picasso.get()
                    .load(((CategoriesResponse.CategoryItem) images.get(position)).image)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.placeholder);
        }

        // The click uses the position captured at bind time and passes the item's id and name to
        // WishesImagesActivity as "cat_id" and "title".
        holder.imageCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, WishesImagesActivity.class);
                intent.putExtra("cat_id", ((CategoriesResponse.CategoryItem) images.get(position)).id);
                intent.putExtra("title", ((CategoriesResponse.CategoryItem) images.get(position)).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new ImagesViewHolder(view);
    }
}
