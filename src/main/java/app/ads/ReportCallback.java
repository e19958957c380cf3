/*
 * Receives the server result and the items that were sent, after a resend succeeds.
 */
package app.ads;

import java.util.List;

/**
 * 上报回调
 * 
 */
public interface ReportCallback {
	public void onResult(KeyValue result, List items);

}
