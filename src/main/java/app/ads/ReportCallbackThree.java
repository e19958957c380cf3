package app.ads;

import com.calritor.box.broadcast.UGBoxBroadcastReceiver;

import java.util.List;

public class ReportCallbackThree implements ReportCallback {

	final UGBoxBroadcastReceiver receiver;
    final ReportResultListener callback;

	public ReportCallbackThree(UGBoxBroadcastReceiver receiver, ReportResultListener callback) {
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
