/*
 * Feeds a ViewPager with one full page per ImagesResponse.ImageItem, each showing the item's image
 * with a progress spinner until Picasso finishes. instantiateItem builds a page, adds it to the
 * container and returns the page view itself as the page's key. isViewFromObject matches that key
 * by identity, and destroyItem removes that same view again.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.obnonor.maker.R;
import com.obnonor.maker.model.ImagesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final int layoutId;
    private final ArrayList items;
    private final LayoutInflater inflater;

    public PreviewPagerAdapter(Context context, int layoutId, ArrayList wishes) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = wishes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The key is the page view, so this cast needs the preview layout's root to be a
        // FrameLayout.
        return view == ((FrameLayout)obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page is inflated with no parent because it is added to the container by hand below.
        View view = inflater.inflate(R.layout.raw_wishes_preview, null);

        final ImagesResponse.ImageItem item = (ImagesResponse.ImageItem)items.get(position);
        final ImageView wishImage = (ImageView) view.findViewById(R.id.rawimageWishesPreview);
        final ProgressBar progressBar = view.findViewById(R.id.progressRawWishesPreview);

        // With an empty URL there is no load, so the placeholder is set and the spinner hidden at
        // once.
        if (!item.image.equals("")) {

            Picasso.get()
                    .load(item.image)
                    .placeholder(R.drawable.placeholder)
                    .into(wishImage, new com.squareup.picasso.Callback() {

                        // The spinner is hidden whether the load fails or succeeds, so it never
                        // stays on screen.
                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            wishImage.setImageResource(R.drawable.placeholder);
            progressBar.setVisibility(View.GONE);
        }

        // The page must be in the container before it is returned, since destroyItem later removes
        // this exact view.
        container.addView(view);

        return view;
    }
}
