/*
 * Lists quotes as cards with copy and share buttons. bindQuote turns each
 * QuotesResponse.QuoteItem's HTML into plain text for display. Both buttons then read the text
 * back from the holder's TextView rather than from the list, so they act on exactly what is shown.
 * Copy puts it on the system clipboard and shows a toast; share sends it as text/plain through an
 * app chooser.
 */
package app.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.R;
import com.obnonor.maker.model.QuotesResponse;

import java.util.ArrayList;

public class QuotesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own, so a newer adapter leaves
     * this one's rows alone.
     */
    public ArrayList quotes;

    LayoutInflater inflater;

    public QuotesAdapter(Context context, int layoutId, ArrayList quotes) {
        this.context = context;
        this.layoutId = layoutId;
        this.quotes = quotes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {

        TextView quoteText;
        CardView quoteCard;
        TextView copyButton;
        TextView shareButton;

        public QuoteViewHolder(View view) {
            super(view);

            quoteText = view.findViewById(R.id.rawtxtQuotes);
            copyButton = view.findViewById(R.id.rawtxtQuotesCopy);
            shareButton = view.findViewById(R.id.rawtxtQuotesShare);
            quoteCard = view.findViewById(R.id.cardViewQuotes);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuote((QuoteViewHolder) holder, position);
    }

    public void bindQuote(QuoteViewHolder holder, int position) {

        // The raw quote is trimmed and parsed as HTML, so tags are dropped and entities decoded.
        // It is trimmed again below because parsing can add trailing line breaks, such as after a
        // closing paragraph tag.
        String quote = Html.fromHtml(((QuotesResponse.QuoteItem)quotes.get(position)).quote.trim()).toString();

        holder.quoteText.setText(quote.trim());


        // The listener holds this holder, so it copies whatever the holder shows at tap time, even
        // after the row has been rebound to another quote.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Quotes" is only the clip's label; the content is the shown text, trimmed.
                ClipData clipData = ClipData.newPlainText("Quotes", holder.quoteText.getText().toString().trim());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
            }
        });

        // Like copy, share reads the holder's current text at tap time.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String text = holder.quoteText.getText().toString().trim();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser makes the user pick the target app on each share instead of using a
                // default.
                context.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new QuoteViewHolder(view);
    }
}
