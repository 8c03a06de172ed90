/*
 * Shows category cards, each with a title in an asset font and an image loaded by Picasso, and
 * opens QuotesActivity for the tapped category. The constructor works out one image height from
 * the screen, and each view holder applies that height to its image. RecyclerView inflates rows
 * from the given layout through onCreateViewHolder and fills them through onBindViewHolder, which
 * hands off to bindCategory. Every list entry is cast to CategoriesResponse.CategoryItem, so the
 * list must hold only that type.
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

import com.obnonor.maker.QuotesActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.CategoriesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList categories;
    private final int imageHeight;

    LayoutInflater inflater;

    public CategoryAdapter(Context context, int layoutId, ArrayList categories) {
        this.context = context;
        this.layoutId = layoutId;
        this.categories = categories;
        inflater = LayoutInflater.from(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The default display's metrics are written into dm before the height is read from it.
        windowManager.getDefaultDisplay().getMetrics(dm);

        // The image height is the screen height divided by 3.3, cut to an int; for example, 1920
        // px gives 581 px.
        this.imageHeight = (int)(dm.heightPixels/3.3);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * It is an inner class so that it can read the adapter's imageHeight.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        CardView categoryCard;
        ImageView categoryImage;
        TextView categoryTitle;

        public CategoryViewHolder(View view) {
            super(view);

            categoryCard = view.findViewById(R.id.cardviewWishesCat);
            categoryImage = view.findViewById(R.id.rawimageWishesCat);
            categoryTitle = view.findViewById(R.id.rawtxtWishesCat);

            // The image's existing layout params get the shared height, so every card image is the
            // same height whatever the source picture's size.
            ViewGroup.LayoutParams layoutParams = categoryImage.getLayoutParams();
            layoutParams.height = imageHeight;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    public void bindCategory(CategoryViewHolder holder, final int position) {

        // The menu font is loaded from the assets folder again on each bind.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/menufont.otf");

        holder.categoryTitle.setText(((CategoriesResponse.CategoryItem) categories.get(position)).name);
        holder.categoryTitle.setTypeface(myFont);

        // An empty URL skips Picasso and sets the placeholder directly; otherwise the placeholder
        // shows until the load ends.
        if (!((CategoriesResponse.CategoryItem) categories.get(position)).image.equals("")) {
            Picasso.get()
                    .load(((CategoriesResponse.CategoryItem) categories.get(position)).image)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.categoryImage);
        } else {
            holder.categoryImage.setImageResource(R.drawable.placeholder);
        }

        // The listener keeps the bind-time position and sends that item's id and name to
        // QuotesActivity as "cat_id" and "title".
        holder.categoryCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, QuotesActivity.class);
                // Reads this adapter's list at click time.
                intent.putExtra("cat_id", ((CategoriesResponse.CategoryItem) categories.get(position)).id);
                intent.putExtra("title", ((CategoriesResponse.CategoryItem) categories.get(position)).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params while RecyclerView adds it itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new CategoryViewHolder(view);
    }
}
