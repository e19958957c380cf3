package app.ads;

import android.content.Context;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载商店安装包：写入 apk.apkPath，更新已下载大小与百分比（percent），
 * 每次进度都在主线程通知 listener；安装包被删除（取消下载）时停止
 */
class DownloadThread extends Thread {
    final DownloadFileManager owner;
    final Context context;
    final ApkDownloader apk;
    final DownloadProgressListener listener;

    DownloadThread(DownloadFileManager owner, Context context, ApkDownloader apk, DownloadProgressListener listener) {
        this.owner = owner;
        this.context = context;
        this.apk = apk;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApkDownloader.apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Resumes from the stored size with an HTTP Range request.
            if (apk.downloadedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + apk.downloadedSize + "-");
            }
            // A 200 response means the range was ignored and the whole body is coming, so counting
            // restarts at 0.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                apk.downloadedSize = 0;
            }
            // For example, 4000 already downloaded plus Content-Length 6000 gives a totalSize of
            // 10000.
            apk.totalSize = apk.downloadedSize + conn.getContentLength();
            RandomAccessFile out = owner.openFile(context, apk);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long done = apk.downloadedSize;
            int n;
            // Stops once downloadedSize no longer matches what this thread wrote, meaning
            // something else reset it. The buffer just read is dropped.
            while ((n = in.read(buffer)) != -1 && apk.downloadedSize == done) {
                out.write(buffer, 0, n);
                done += n;
                apk.downloadedSize = done;
                int percent = (int) (done * 100 / apk.totalSize);
                // 100 is always posted, so the listener sees completion even when the percent has
                // not changed.
                if (percent != apk.percent || percent == 100) {
                    apk.percent = percent;
                    // The notifier reads the sizes when it runs, not when it is posted.
                    owner.handler.post(new ProgressNotifier(this));
                }
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
