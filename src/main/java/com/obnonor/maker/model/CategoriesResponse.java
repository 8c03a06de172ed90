package com.obnonor.maker.model;

import java.util.ArrayList;

/**
 * A page of wish-image or quote categories.
 */
public class CategoriesResponse {

    public String status;
    public String message;
    /**
     * The categories of this page, in server order.
     */
    public ArrayList<CategoryItem> result;

    /**
     * One category: its id, display name and picture.
     */
    public static class CategoryItem {
        public String id;
        public String name;
        public String image;
    }
}
