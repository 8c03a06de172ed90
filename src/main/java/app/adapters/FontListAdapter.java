/*
 * Shows each font asset path in the list as a row whose label reads "AAA" in that typeface.
 * Tapping a row copies the label's typeface into the static text sticker of the screen picked by
 * the target string ("main" or "cake") and asks that screen's sticker view to redraw it; any other
 * target leaves taps without effect.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.CakeActivity;
import com.obnonor.maker.MainActivity;
import com.obnonor.maker.R;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    public ArrayList fonts;
    LayoutInflater inflater;
    /**
     * Must be non-null, since equals is called on it in every tap.
     */
    private final String target;

    public FontListAdapter(Context context, int layout, ArrayList fontList, String source) {
        this.context = context;
        this.layoutId = layout;
        fonts = fontList;
        this.target = source;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(this.layoutId, parent, false);
        return new FontViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindFont((FontViewHolder) holder, position);
    }

    public void bindFont(final FontViewHolder holder, final int position) {
        // The typeface is built from the assets again on every bind, and each list element must be
        // a String path relative to the assets folder or the cast fails.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), (String) fonts.get(position));
        holder.label.setText("AAA");
        holder.label.setTypeface(typeface);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (target.equals("main")) {
                    // The typeface is read back from the label, so it is the one set at bind time
                    // and the asset is not loaded again.
                    MainActivity.textTypeface = holder.label.getTypeface();
                    MainActivity.textSticker.setTypeface(MainActivity.textTypeface);
                    MainActivity.stickerView.updateSticker(MainActivity.textSticker);
                }
                else if (target.equals("cake")) {
                    CakeActivity.textTypeface = holder.label.getTypeface();
                    CakeActivity.textSticker.setTypeface(CakeActivity.textTypeface);
                    CakeActivity.mainStickerView.updateSticker(CakeActivity.textSticker);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public FontViewHolder(View view) {
            super(view);
            // findViewById gives null if the row layout has no view with this id, and bindFont
            // would then fail on the label.
            this.label = (TextView) view.findViewById(R.id.txtTextTypeface);
        }

    }

}
