/*
 * A single no-argument callback that asks its owner to fetch and append the next page of rows.
 */
package app.callback;

/**
 * Called by the list adapters when the last row is bound, to load the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
