/*
 * Manages one APK file: its storage path comes from a hash of the static URL, and the class checks
 * whether the file parses as a package archive, hands it to the system installer, starts a fixed
 * activity in another package with account extras, and deletes the file while resetting progress.
 * Every method reads apkPath, so the constructor must set it first. install and launchGame fall
 * back to deleteApk when the file is missing or the activity cannot start. The public methods are
 * synchronized on the instance, so calls on one downloader run one at a time.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class ApkDownloader {

    /**
     * Static and shared by all instances; each constructor hashes it once, so changing it later
     * does not move an existing instance's path.
     */
    public static String apkUrl = "http://downloads.example/temp/platform_v3.apk";
    public String apkFileName;
    public String apkPath;
    public final String appPackageName = "com.ugame.sample.appshop";
    /**
     * Progress counters; in this class only deleteApk writes them, setting percent and
     * downloadedSize back to zero while totalSize is left as it is.
     */
    public int percent = 0;
    public long totalSize = 0;
    public long downloadedSize = 0;

    public ApkDownloader(Context context) {
        // Uses the app's private files directory when external storage is not mounted, otherwise a
        // fixed folder on external storage; both paths end with a separator so the file name can
        // be appended.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.apkPath = File.separator + "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files" + File.separator;
        } else {
            this.apkPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "ugame" + File.separator + "ugboxSDK" + File.separator + "downloads" + File.separator;
        }
        // The same URL always hashes to the same file name, so a later instance finds an earlier
        // download; after the next line apkPath is the full file path.
        this.apkFileName = UrlHashUtil.hash(this.apkUrl) + ".apk";
        this.apkPath = this.apkPath + this.apkFileName;
    }

    /**
     * Returns true only when PackageManager can read archive info from the file; a missing,
     * partial or unreadable file gives null or an exception, and so false. The inner block
     * re-enters the monitor the method already holds.
     */
    public synchronized boolean isApkValid(Context context) {
        boolean valid = false;
        synchronized (this) {
            try {
                if (context.getPackageManager().getPackageArchiveInfo(this.apkPath, PackageManager.GET_ACTIVITIES) != null) {
                    valid = true;
                }
            } catch (Exception e) {
            }
        }
        return valid;
    }

    public synchronized void install(Context context) {
        File file = new File(this.apkPath);
        // A missing file still goes through deleteApk so the progress counters are zeroed.
        if (!file.exists()) {
            deleteApk(context);
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                // VIEW with the package-archive MIME type opens the file in the system installer;
                // NEW_TASK is required because the context may not be an activity.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "游戏安装包已损坏或不存在，请重新下载安装！", Toast.LENGTH_LONG).show();
                deleteApk(context);
            }
        }
    }

    public synchronized void launchGame(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            // The component is explicit, so only that activity can receive the extras; if it is
            // absent, startActivity throws and the catch shows a toast and deletes the APK.
            ComponentName componentName = new ComponentName("com.ugame.sample.appshop", "com.ugame.activity.tab.UGMainActivity");
            intent.putExtra("userName", AccountStore.getUsername(context));
            intent.putExtra("password", AccountStore.getPassword(context));
            intent.putExtra("appId", AccountStore.getAppId(context));
            intent.putExtra("phone", AccountStore.getPhone(context));
            intent.putExtra("packageName", AccountStore.getPackageName(context));
            intent.putExtra("versionName", AccountStore.getVersionName(context));
            intent.putExtra("versionCode", AccountStore.getVersionCode(context));
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "游戏已损坏或不存在，请重新下载安装！", Toast.LENGTH_LONG).show();
            deleteApk(context);
        }
    }

    /**
     * Deletion errors are printed and ignored, and the counters are reset whether or not a file
     * existed.
     */
    public synchronized void deleteApk(Context context) {
        if (!TextUtils.isEmpty(this.apkPath)) {
            try {
                File apk = new File(this.apkPath);
                if (apk.exists()) {
                    apk.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.percent = 0;
        this.downloadedSize = 0;
    }
}
