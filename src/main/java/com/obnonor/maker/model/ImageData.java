package com.obnonor.maker.model;

/**
 * Holds the tagged image item class. ImageTagsResponse extends this class, so
 * ImageTagsResponse.ImageTag and ImageData.ImageTag name the same class.
 */
public class ImageData {

    /** A sticker, cake, background or frame; for cakes the tag is "name" or "photo". */
    public static class ImageTag {
        public String image;
        /**
         * A single string per item, not a list of tags.
         */
        public String tags;
    }
}
