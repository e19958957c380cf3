/*
 * Forwards the owning DownloadThread's current downloaded and total sizes to its progress listener
 * each time it runs.
 */
package app.ads;

class ProgressNotifier implements Runnable {
    final DownloadThread owner;

    ProgressNotifier(DownloadThread thread) {
        owner = thread;
    }

    @Override
    public void run() {
        owner.listener.onProgress(owner.apk.downloadedSize, owner.apk.totalSize);
    }
}
