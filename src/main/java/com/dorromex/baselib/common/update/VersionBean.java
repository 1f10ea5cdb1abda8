package com.dorromex.baselib.common.update;

import com.google.gson.annotations.SerializedName;
import com.dorromex.baselib.base.bean.BaseBean;

/**
 * The newest published version: {"version_code", "version_name", "apk_url", "notes"}.
 */
public class VersionBean extends BaseBean {

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("apk_url")
    private String apkUrl;

    /**
     * What the version changes, shown in the update dialog.
     */
    @SerializedName("notes")
    private String notes;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getNotes() {
        return notes;
    }
}
