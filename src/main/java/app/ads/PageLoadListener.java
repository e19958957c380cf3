/*
 * Callback asked to load the next page when the list reaches its end.
 */
package app.ads;

public abstract interface PageLoadListener {
	public abstract void onLoadMore();
}
