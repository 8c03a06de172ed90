/*
 * Pages detail images in a ViewPager, one inflated page per DetailItem, loading each image through
 * Fresco with a progress bar drawable and tap-to-retry. instantiateItem adds the page view to the
 * container and returns that same view as the page's key. isViewFromObject matches by identity and
 * destroyItem removes the view, so the page layout's root must be a FrameLayout for their casts.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.obnonor.maker.R;
import com.obnonor.maker.model.DetailData.DetailItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class WishPreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Every element is cast to DetailItem when its page is built.
     */
    private final ArrayList items;
    private final int layoutId;

    public WishPreviewPagerAdapter(Context context, int layoutId, ArrayList items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the page view itself, so it is removed directly; the
        // cast needs the page root to be a FrameLayout.
        container.removeView((FrameLayout) object);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; it joins the pager only through addView below.
        View itemView = inflater.inflate(R.layout.raw_wishes_preview, null);
        DetailItem detailItem = (DetailItem) items.get(position);
        SimpleDraweeView wishImage = (SimpleDraweeView) itemView.findViewById(R.id.imgRawWishesPreview);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.rawimageWishesPreview);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressRawWishesPreview);
        // Only the drawee shows; the plain ImageView and ProgressBar stay hidden because the
        // drawee draws its own progress.
        wishImage.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // An empty image string skips Fresco and shows the placeholder.
        if (!detailItem.image.equals("")) {
            ProgressBarDrawable progressDrawable = new ProgressBarDrawable();
            progressDrawable.setColor(context.getResources().getColor(R.color.colorAccent));
            progressDrawable.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            progressDrawable.setRadius(context.getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius));

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(((DetailItem) items.get(position)).image)).setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();
            // Animated images play on their own, and a failed load can be retried by tapping the
            // image.
            DraweeController ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setTapToRetryEnabled(true).build();

            GenericDraweeHierarchy hierarchy = wishImage.getHierarchy();

            // The progress drawable is put into the hierarchy before the controller is set, so it
            // is in place when loading starts.
            hierarchy.setProgressBarImage(progressDrawable);
            wishImage.setController(ctrl);
        } else
            wishImage.setImageResource(R.drawable.placeholder);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match between the page view and the key returned by instantiateItem.
        return view == (FrameLayout) object;
    }
}
