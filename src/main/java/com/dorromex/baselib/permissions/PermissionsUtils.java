/*
 * Checks, without prompting the user, whether the given activity holds write access to external
 * storage, using RxPermissions.
 */
package com.dorromex.baselib.permissions;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 权限工具类
 **/
public class PermissionsUtils {

    /**
     * 检查写文件权限
     */
    public static boolean checkWritePermissionsIsGranted(FragmentActivity activity) {
        return new RxPermissions(activity).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
