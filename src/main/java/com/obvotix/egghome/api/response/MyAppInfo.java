/*
 * Records one installed app by name and package. It has only setters, so the class itself never
 * exposes the values it holds.
 */
package com.obvotix.egghome.api.response;

/**
 * An app installed on the phone.
 */
public class MyAppInfo {
    private String appName;
    private String packageName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
