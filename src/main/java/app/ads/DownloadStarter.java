package app.ads;

class DownloadStarter implements Runnable {
    final DownloadThread owner;

    DownloadStarter(DownloadThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        owner.listener.onProgress(owner.apk.downloadedSize, owner.apk.totalSize);
    }
}
