package utils;

/**
 * Told which tag of a TagAdapter bar was tapped.
 */
public interface TagClickListener {
    /**
     * position is the tapped tag's index in the adapter.
     */
    void onTagClick(int position);
}
