/*
 * Receives download progress as bytes downloaded so far and total bytes.
 */
package app.ads;

public interface DownloadProgressListener {
    public void onProgress(long downloaded, long total);
}
