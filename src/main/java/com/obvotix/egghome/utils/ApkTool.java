/*
 * Walks every installed package and keeps only those with application info and without the system
 * flag, turning each into a MyAppInfo.
 */
package com.obvotix.egghome.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvotix.egghome.api.response.MyAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the user installed (system apps left out) with their label and package name.
 */
public class ApkTool {

    public static List<MyAppInfo> scanLocalInstallAppList(PackageManager packageManager) {
        List<MyAppInfo> list = new ArrayList<>();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            ApplicationInfo ai = pi.applicationInfo;
            // FLAG_SYSTEM marks apps on the system image; updated system apps still carry it, so
            // they are skipped too.
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            MyAppInfo info = new MyAppInfo();
            // loadLabel falls back to the package name when the app has no label.
            info.setAppName(ai.loadLabel(packageManager).toString());
            info.setPackageName(pi.packageName);
            list.add(info);
        }
        return list;
    }
}
