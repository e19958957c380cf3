/*
 * Callback told about a banner item click after it has been handled, with its position.
 */
package app.ads;

public interface BannerCallback {

	void onItemClick(Record record, int position, Object extra);
}
