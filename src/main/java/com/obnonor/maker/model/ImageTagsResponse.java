package com.obnonor.maker.model;

import java.util.ArrayList;

/**
 * A page of stickers, cakes, backgrounds or frames.
 */
public class ImageTagsResponse extends ImageData {

    public String status;
    public String message;
    /**
     * The items of this page, as ImageData.ImageTag objects.
     */
    public ArrayList<ImageTag> result;
}
