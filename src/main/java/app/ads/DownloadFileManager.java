/*
 * Opens the destination file for an APK download and starts a DownloadThread for it. openFile
 * deletes a leftover non-empty file when nothing has been downloaded yet, creates missing parent
 * folders and the file, and returns a read-write handle positioned at downloadedSize so writing
 * resumes where it stopped. Any exception along the way makes openFile return null.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.RandomAccessFile;

public class DownloadFileManager {
    Handler handler = new Handler();
    private static DownloadFileManager instance;

    public static DownloadFileManager getInstance() {
        if (instance == null)
            instance = new DownloadFileManager();
        return instance;
    }

    final RandomAccessFile openFile(final Context context, final ApkDownloader app) {
        File f = new File(app.apkPath);
        RandomAccessFile fp = null;
        try {
            // A file with content but a downloadedSize of 0 cannot be resumed, so it is removed
            // and started fresh.
            if (f.exists() && app.downloadedSize == 0 && f.length() > 0) {
                f.delete();
            }

            if (!f.exists()) {
                String path = f.getPath();
                // Keeps everything up to and including the last slash, which is the parent folder
                // path.
                path = path.substring(0, path.lastIndexOf("/") + 1);
                File pf = new File(path);
                if (!pf.exists())
                    pf.mkdirs();
                f.createNewFile();
            }

            fp = new RandomAccessFile(f, "rw");
            fp.seek(app.downloadedSize);
            // Sets file mode 644 so other processes can read the APK.
            Runtime.getRuntime().exec("chmod 644 " + f.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            fp = null;
        }
        return fp;

    }


    public void startDownload(Context context,final ApkDownloader task,DownloadProgressListener listener) {
        new DownloadThread(this, context, task, listener).start();
    }
}
