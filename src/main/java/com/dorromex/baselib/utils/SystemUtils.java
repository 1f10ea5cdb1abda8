/*
 * Finds the name of the current process, first by matching its pid in ActivityManager's
 * running-process list and, if that yields null, by reading /proc/<pid>/cmdline.
 * isMainProcessSatisfied compares that name with the package name to tell the app's default
 * process apart from its other processes.
 */
package com.dorromex.baselib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 系统相关操作
 */
public class SystemUtils {


    public static boolean isMainProcessSatisfied(Context context) {
        if (context == null) {
            return false;
        }

        Context app = context.getApplicationContext();
        String processName = getProcessNameFromRunningProcesses(context, Process.myPid());
        if (processName == null) {
            processName = getProcessNameFromProcFile(Process.myPid());
        }

        // A null or empty name, as when both lookups fail, yields false.
        return !TextUtils.isEmpty(processName) && processName.equals(app.getPackageName());
    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameFromRunningProcesses(context, Process.myPid());
        if (processName == null) {
            processName = getProcessNameFromProcFile(Process.myPid());
        }
        return processName;
    }

    /**
     * Returns only the package name or null: a matching pid whose process name differs from the
     * package, such as one ending in ":remote", gives null, so callers fall back to the proc file.
     */
    public static String getProcessNameFromRunningProcesses(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
        if (infoList == null) {
            return null;
        }

        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            if (info.pid == pid) {
                if (packageName.equals(info.processName)) return packageName;
            }
        }
        return null;
    }

    public static String getProcessNameFromProcFile(int pid) {
        String resultProcessName = null;
        BufferedReader br = null;
        try {
            // readLine reads up to the first newline, and trim also drops the trailing NUL
            // characters that end cmdline, since it strips every char at or below U+0020.
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String procName = br.readLine();
            if (!TextUtils.isEmpty(procName)) procName = procName.trim();
            resultProcessName = procName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultProcessName;
    }
}
