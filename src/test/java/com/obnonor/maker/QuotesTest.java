/*
 * One Robolectric test walks the quotes flow against the TestServer rule. It loads the category
 * list from the server and taps the first category. It then starts QuotesActivity from the intent
 * that tap recorded, copies the first quote, and compares the clipboard with the text shown.
 */
package com.obnonor.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Rule
    public TestServer server = new TestServer();

    /** Quote categories from the server, then a category's quotes, then copy puts one on the clipboard. */
    @Test
    public void categoriesThenQuotesThenCopy() {
        QuotesCatActivity categories = Robolectric.buildActivity(QuotesCatActivity.class).setup().get();
        RecyclerView categoryList = categories.findViewById(R.id.recyclerViewQuotesCat);
        // The adapter is set and rows are bound only after the server answers, so both are
        // awaited.
        TestServer.await(() -> categoryList.getAdapter() != null && categoryList.getChildCount() > 0);
        categoryList.getChildAt(0).findViewById(R.id.cardviewWishesCat).performClick();
        // Robolectric records the started intent instead of launching it. The test takes that
        // intent and builds QuotesActivity from it below, so the "cat_id" extra of the first
        // category ("1") reaches the quotes screen.
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("cat_id"));

        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, open).setup().get();
        RecyclerView quoteList = quotes.findViewById(R.id.recyclerViewQuotes);
        TestServer.await(() -> quoteList.getAdapter() != null && quoteList.getChildCount() > 0);
        // The quote text is read from the row before copying, so the clipboard check compares
        // against exactly what was displayed.
        String shown = ((TextView) quoteList.getChildAt(0).findViewById(R.id.rawtxtQuotes)).getText().toString();
        quoteList.getChildAt(0).findViewById(R.id.rawtxtQuotesCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
