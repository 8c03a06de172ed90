package com.obnonor.maker.model;

import java.io.Serializable;

/**
 * Holds the GIF item class. DetailsResponse extends this class, so DetailsResponse.DetailItem
 * and DetailData.DetailItem name the same class.
 */
public class DetailData {

    /** Travels in Intent extras as part of an ArrayList. */
    public static class DetailItem implements Serializable {
        /**
         * Stays Serializable, with serializable fields, to travel in extras.
         */
        public String image;
    }
}
