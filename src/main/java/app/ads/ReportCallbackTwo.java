package app.ads;

import com.calritor.box.broadcast.UGBoxBroadcastReceiver;

import java.util.List;

public class ReportCallbackTwo implements ReportCallback {
	final UGBoxBroadcastReceiver receiver;
    final ReportResultListener callback;

	public ReportCallbackTwo(UGBoxBroadcastReceiver receiver, ReportResultListener callback) {
		this.receiver = receiver;
        this.callback = callback;
    }

	public void onResult(KeyValue result, List reports) {
		String status = result.getName();
		if (status.equals("100")) {
            callback.onReportResult(reports);
            
		}
	}
}
