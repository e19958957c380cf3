/*
 * Runs off the main thread: it reads the stored last time through the activity's resource helper,
 * then asks the requester to check for new activities since that time, with replies going to the
 * activity's requestHandler.
 */
package app.ads;

import com.calritor.box.activity.UGBoxMainActivity;

class DateFetchThread extends Thread {

    final MainMessageHandler handler;

    DateFetchThread(MainMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String date = UGBoxMainActivity.getResourceHelper(handler.activity).getLastTime(handler.activity);
        ResourceHelper.log("@msmith", "----------date = "+date);
        UGBoxMainActivity.getRequester(handler.activity).checkNewActivity(date, handler.activity.requestHandler);
    }
}
