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
            String s = intent.getDataString().substring(8, intent.getDataString().length());
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String s1 = s + "," + context.getPackageManager().getPackageInfo(s, 0).versionCode;
                if (manager.taskMap.containsKey(s1)) {
                    AdRecord task = (AdRecord) manager.taskMap.get(s1);
                    task.onInstalled(context);
                    if (task.percent == 100) {
                        TaskInstaller.reportInstallSuccess(context, task, true);
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                int i;
                String s2;
                AdRecord task;

                s2 = "";
                for (i = 0; i < manager.installedApps.size(); i++) {
                    task = (AdRecord) manager.installedApps.get(i);
                    if (s.equals(task.packageName)) {
                        s2 = task.packageName + "," + task.versionCode;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(s2) && manager.taskMap.containsKey(s2)) {
                    task = (AdRecord) manager.taskMap.get(s2);
                    manager.reconcileTask(context, task);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
