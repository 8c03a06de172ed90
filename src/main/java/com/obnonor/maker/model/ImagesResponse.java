package com.obnonor.maker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of wish images of one category.
 */
public class ImagesResponse {

    /**
     * Success is the status "1". Otherwise the list screen shows message as its error.
     */
    public String status;
    public String message;
    public ArrayList<ImageItem> result;

    /** Travels in Intent extras as part of an ArrayList. */
    public static class ImageItem implements Serializable {
        public String image;
        public String cat_id;
    }
}
