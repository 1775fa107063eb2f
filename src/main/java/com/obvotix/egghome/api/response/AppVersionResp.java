/*
 * Plain data holder for versionCode, updateType, apkPath and note; each is stored and returned
 * unchanged, with no checks and no defaults beyond Java's zero and null.
 */
package com.obvotix.egghome.api.response;

public class AppVersionResp {


    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int versionCode;

    private int updateType;

    private String apkPath;

    private String note;


    public int getVersionCode() {
        return versionCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getNote() {
        return note;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUpdateType (int updateType) {
        this.updateType = updateType;
    }
}
