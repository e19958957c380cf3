/*
 * Sends a click report for one banner image on its own thread, using the record's summary as the
 * picture id along with the given position, then logs the name of the result.
 */
package app.ads;

class BannerReportThread extends Thread {

    final BannerClickHandler handler;
    final Record item;
    final int position;

    BannerReportThread(BannerClickHandler handler, Record item, int position) {
        super();
        this.handler = handler;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        // Any exception, including one from reading the result, is printed and the report is
        // dropped.
        try {
            //上报图片广告列表中被点击的广告对应的id和位置
            KeyValue keyValue = ApiFactory.createProvider(handler.adapter.context).sendPicClickRpt(handler.adapter.context, item.getSummary(), position);
            ResourceHelper.log("jdoe", "---上报轮播图picId = " + item.getSummary()
                    + "\n pos = " + position
                    + " 上报状态" + keyValue.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
