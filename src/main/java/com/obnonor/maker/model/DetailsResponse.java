package com.obnonor.maker.model;

import java.util.ArrayList;

/**
 * A page of GIFs of one category; success is the status "success".
 */
public class DetailsResponse extends DetailData {

    public String status;
    public String message;
    /**
     * The GIFs of this page, as DetailData.DetailItem objects.
     */
    public ArrayList<DetailItem> details;
}
