/*
 * Callback for banner item clicks that reports each click on a new BannerReportThread, passing the
 * record and its position along.
 */
package app.ads;

class BannerClickHandler implements BannerCallback {

    final BigImagePagerAdapter adapter;

    BannerClickHandler(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(Record item, int position, Object object) {
        //上报点击
        BannerReportThread thread = new BannerReportThread(this, item, position);
        thread.start();
    }
}
