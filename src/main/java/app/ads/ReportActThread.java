/*
 * Sends the activity click report for one ActItem off the main thread. Any exception is caught and
 * printed, so a failed report never reaches the click that started it.
 */
package app.ads;

class ReportActThread extends Thread {

    final BoxItemClickListener listener;
    final ActItem item;

    ReportActThread(BoxItemClickListener listener, ActItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            ApiFactory.createProvider(listener.adapter.context).sendActivityClickRpt(listener.adapter.context, item.getActId());
            ResourceHelper.log("jdoe", "---上报活动actId = "+item.getActId() );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
