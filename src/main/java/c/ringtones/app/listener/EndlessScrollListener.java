/*
 * Subclasses supply the loading and last-page state and the fetch itself. On every scroll event
 * while the last item is visible and both checks are false, onScrolled calls loadMoreItems.
 */
package c.ringtones.app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items when the list is scrolled to its last item, unless a page is loading or
 * the last page is in.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example: with 11 items, a last visible index of 10 meets 11 - 1 and triggers a load.
        // loadMoreItems must set loading at once, or later scroll events fetch the same page
        // again.
        if (!isLoading() && !isLastPage()
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            loadMoreItems();
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();
}
