package utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (2, 3, ...) when the list is scrolled near its end; the screen loads page
 * 1 itself.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items may remain below the last visible one before the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    /**
     * loading starts true, so nothing is asked for until the first page has grown the item count
     * past previousTotal.
     */
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A load counts as finished only once the item count has grown. A page that adds no items
        // leaves loading set, and no further page is asked for until loadFailed or resetState.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // With 20 items and position 15 last visible, 15 + 5 >= 20, so the next page is asked for.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * Lets the next scroll ask again for a page it asked for whose load failed; a failed page 1,
     * which the screen loads itself, changes nothing.
     */
    public void loadFailed(int page) {
        // Only the latest request is rolled back. An older page that fails after a later one was
        // asked for changes nothing.
        if (page > 1 && page == currentPage) {
            currentPage--;
            loading = false;
        }
    }

    /**
     * Starts counting from page 1 again, for a new filter or a reload.
     */
    public void resetState() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }
}
