/*
 * Shows text tags as cards, each with a random dark background, and reports a tapped tag's
 * position to the TagClickListener given at construction, leaving the action to the caller. Items
 * are cast to CharSequence, so the list must hold text.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.R;

import java.util.ArrayList;
import java.util.Random;

import utils.TagClickListener;

public class TagAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    private final ArrayList tags;
    private final TagClickListener tagListener;

    LayoutInflater inflater;

    public TagAdapter(Context context, int layoutId, ArrayList tags, TagClickListener tagListener) {
        this.context = context;
        this.layoutId = layoutId;
        this.tags = tags;
        this.tagListener = tagListener;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;
        CardView tagCard;

        public TagViewHolder(View view) {
            super(view);

            tagText = view.findViewById(R.id.rawtxtTags);
            tagCard = view.findViewById(R.id.cardViewTags);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    public void bindTag(TagViewHolder holder, final int position) {

        int red, green, blue, alpha;

        // dark random colour for each tag's card
        Random random = new Random();
        // Each channel is drawn from 0 to 179, so colours stay dark; for example, (120, 40, 170)
        // gives a deep purple. A new colour is picked on every bind, so a tag's colour changes
        // whenever its row is rebound.
        red = random.nextInt(180);
        green = random.nextInt(180);
        blue = random.nextInt(180);
        // Alpha 255 keeps the card fully opaque.
        alpha = 255;

        holder.tagText.setText((CharSequence) tags.get(position));

        holder.tagCard.setCardBackgroundColor(Color.argb(alpha, red, green, blue));

        holder.tagCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only the bind-time position is passed; the listener looks up the tag itself.
                tagListener.onTagClick(position);
            }
        });
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new TagViewHolder(view);
    }
}
