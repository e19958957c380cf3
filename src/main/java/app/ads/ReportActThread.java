package app.ads;

class ReportActThread extends Thread {

    final BoxItemClickListener listener;
    final ProductInfo item;

    ReportActThread(BoxItemClickListener listener, ProductInfo item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            ApiFactory.createProvider(listener.adapter.context).sendActivityClickRpt(listener.adapter.context, item.getToken());
            ResourceHelper.log("jdoe", "---上报活动actId = "+item.getToken() );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
