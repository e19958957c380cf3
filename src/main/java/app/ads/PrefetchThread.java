package app.ads;

class PrefetchThread extends Thread {

    final DetailPrefetchListener owner;

    PrefetchThread(DetailPrefetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
