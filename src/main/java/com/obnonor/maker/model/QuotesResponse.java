package com.obnonor.maker.model;

import java.util.ArrayList;

/**
 * A page of quotes of one category; each quote may hold HTML.
 */
public class QuotesResponse {

    public String status;
    public String message;
    /**
     * The quotes of this page, in server order.
     */
    public ArrayList<QuoteItem> result;

    public static class QuoteItem {
        public String quote;
    }
}
