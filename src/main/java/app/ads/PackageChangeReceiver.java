/*
 * Handles package added and removed broadcasts and updates task state in the shared TaskManager.
 * On add it builds the "package,versionCode" key from the newly installed version and, if a task
 * exists under it, calls onInstalled and reports install success when percent is 100. On remove it
 * looks the package up in installedApps to recover its version, because the removed package can no
 * longer be queried, then reconciles that task. Any exception is printed and swallowed.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PackageChangeReceiver extends BroadcastReceiver {

    final TaskManager manager;

    PackageChangeReceiver(TaskManager taskmanager) {
        manager = taskmanager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // data string has the form "package:<name>"
            String packageName = intent.getDataString().substring(8, intent.getDataString().length());
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String key = packageName + "," + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                // The key must match TaskManager's "packageName,versionCode" format exactly or no
                // task is found.
                if (manager.taskMap.containsKey(key)) {
                    AdRecord task = (AdRecord) manager.taskMap.get(key);
                    task.onInstalled(context);
                    if (task.percent == 100) {
                        TaskReporter.reportInstallSuccess(context, task, true);
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                int i;
                String key;
                AdRecord task;

                key = "";
                // Only the first installedApps entry with this package name is used.
                for (i = 0; i < manager.installedApps.size(); i++) {
                    task = (AdRecord) manager.installedApps.get(i);
                    if (packageName.equals(task.packageName)) {
                        key = task.packageName + "," + task.versionCode;
                        break;
                    }
                }

                // An empty key means no installed entry matched, so nothing is reconciled.
                if (!TextUtils.isEmpty(key) && manager.taskMap.containsKey(key)) {
                    task = (AdRecord) manager.taskMap.get(key);
                    manager.reconcileTask(context, task);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
