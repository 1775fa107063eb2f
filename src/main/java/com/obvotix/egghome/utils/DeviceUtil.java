/*
 * Static helpers that read device facts from the Android platform: build fields, display metrics,
 * the Android ID in Settings.Secure, telephony, Wi-Fi, the package manager and the sensor manager.
 * No state is kept between calls; each method queries the system afresh. getDeviceUUID builds on
 * getDeviceAndroidId, and getSensor relies on getSensorTypeName both to filter sensor types and to
 * name them. getAppList reads the package manager through App.getContext() instead of a passed
 * Context. Several string methods fall back to an empty string when a value is missing or an
 * exception is swallowed, while getIMEI returns null when no telephony service exists.
 */
package com.obvotix.egghome.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obvotix.egghome.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeviceUtil {

    /***** 获取OS版本号 *****/
    public static String getOSRelease() {
        return Build.VERSION.RELEASE;
    }

    /*** 获取设备型号 ***/
    public static String getDeviceName(){
        return Build.MODEL;
    }

    /*** 获取设备厂商 ***/
    public static String getDeviceFactory(){
        return Build.BRAND;
    }

    /** 获取设备宽度（像素） **/
    public static int getDeviceWidth(Context act){
        // Uses the metrics of the Context's resources, so the value follows the current
        // configuration, including orientation.
        Resources resources = act.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /** 获取设备高度（像素） **/
    public static int getDeviceHeight(Context act){
        Resources resources = act.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 获取设备的dpi **/
    public static int getDeviceDpi(Context act) {
        Resources resources = act.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.densityDpi;
    }

    /** 获取设备的density */
    public static float getDeviceDensity(Activity act) {
        // Needs an Activity because it fills a fresh DisplayMetrics from the window manager's
        // default display, unlike the Context-based helpers above, which read the resource
        // metrics.
        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    /*** 获取设备序列号 */
    @SuppressLint("HardwareIds")
    public static String getDeviceId (){
        // Returns the build field directly, with no permission check or fallback here.
        return Build.SERIAL;
    }

    /*** 获取设备UUID ***/
    public static String getDeviceUUID(Context ctx){
        // Starts empty so that any failure, including a null id from getDeviceAndroidId making
        // getBytes throw, yields an empty string instead of an exception.
        String uuid = "";
        try {
            String id = getDeviceAndroidId(ctx);
            // nameUUIDFromBytes makes a name-based (MD5, version 3) UUID, so the same Android ID
            // always maps to the same 36-character hyphenated string.
            uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
        } catch (Exception ignored) {}

        return uuid;
    }



    /*** android的ID号 通过系统内置的方式获得 ***/
    @SuppressLint("HardwareIds")
    public static String getDeviceAndroidId(Context ctx){
        // The empty default is returned only if the lookup throws; a null from
        // Settings.Secure.getString is passed through unchanged.
        String id = "";
        try {
            ContentResolver contentResolver = ctx.getContentResolver();
            id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {}
        return id;
    }

    /*** 判断设备是否插入SIM卡**/
    public static boolean isCheckSimCard(Context context)
    {
        // A SIM counts as present only when the telephony service exists and its operator code
        // string is non-empty.
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isCheck = false;
        if (null != telMgr){
            if (!TextUtils.isEmpty(telMgr.getSimOperator()))
            {
                isCheck = true;
            }
        }
        return isCheck;
    }

    /*** 获取用户安装app列表 ***/
    public static String getAppList(){
        // Takes the package manager from App.getContext(), so this depends on that returning a
        // usable Context at call time.
        PackageManager pm = App.getContext().getPackageManager();

        StringBuilder sb = new StringBuilder();
        if(pm != null){
            // Flags 0 asks for no extra package details; only packageName and applicationInfo are
            // read below.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            if(packageInfos != null && !packageInfos.isEmpty()){
                for (PackageInfo info : packageInfos) {
                    // Keeps packages without the FLAG_SYSTEM bit; each kept name is followed by a
                    // comma, e.g. "com.a,com.b,".
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        //非系统应用
                        sb.append(info.packageName).append(",");
                    }
                }
            }

            // Trims the final comma, so "com.a,com.b," becomes "com.a,com.b"; when nothing was
            // appended the method falls through to the empty string.
            if(sb.length() > 0){
                sb.setLength(sb.length() - 1);
                return sb.toString();
            }
        }

        return "";
    }

    /*** 获取当前设备传感器 **/
    public static String getSensor(Context context){
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            StringBuilder sb = new StringBuilder();
            // Keyed by type name, so several sensors of one type collapse into a single entry; the
            // stored sensor name is never output, only the keys.
            Map<String, String> sensorMap = new HashMap<>();
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (Sensor s : sensorList) {
                // Resolves each listed sensor to the default sensor of its type, so all sensors of
                // one type land on the same entry, and types with no default are skipped.
                Sensor sensor = sensorManager.getDefaultSensor(s.getType());
                if (sensor != null) {
                    String sensorName = getSensorTypeName(sensor.getType());
                    // Types missing from getSensorTypeName's table come back empty and are dropped
                    // here.
                    if(!TextUtils.isEmpty(sensorName)){
                        sensorMap.put(sensorName, sensor.getName());
                    }
                }
             }

            if(!sensorMap.isEmpty()){
                // HashMap iteration order is unspecified, so the comma-separated type names come
                // out in no fixed order.
                for (Map.Entry<String, String> entry : sensorMap.entrySet()) {
                    sb.append(entry.getKey()).append(",");
                }
            }

            if(sb.length() > 0){
                sb.setLength(sb.length() - 1);
                return sb.toString();
            }
        }

        return "";
    }

    /*** 获取传感器描述 ***/
    private static String getSensorTypeName(int type) {
        // Maps a type constant to the platform's string type name (the same text as the
        // Sensor.STRING_TYPE_* constants); any unlisted type returns empty, which getSensor treats
        // as "skip".
        String sensor = "";
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                sensor = "android.sensor.accelerometer";
                break;
            case Sensor.TYPE_ACCELEROMETER_UNCALIBRATED:
                sensor = "android.sensor.accelerometer_uncalibrated";
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                sensor = "android.sensor.ambient_temperature";
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                sensor = "android.sensor.game_rotation_vector";
                break;
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                sensor = "android.sensor.geomagnetic_rotation_vector";
                break;
            case Sensor.TYPE_GRAVITY:
                sensor = "android.sensor.gravity";
                break;
            case Sensor.TYPE_GYROSCOPE:
                sensor = "android.sensor.gyroscope";
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                sensor = "android.sensor.gyroscope_uncalibrated";
                break;
            case Sensor.TYPE_HEART_RATE:
                sensor = "android.sensor.heart_rate";
                break;
            case Sensor.TYPE_LIGHT:
                sensor = "android.sensor.light";
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                sensor = "android.sensor.linear_acceleration";
                break;
            case Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT:
                sensor = "android.sensor.low_latency_offbody_detect";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                sensor = "android.sensor.magnetic_field";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                sensor = "android.sensor.magnetic_field_uncalibrated";
                break;
            case Sensor.TYPE_ORIENTATION:
                sensor = "android.sensor.orientation";
                break;
            case Sensor.TYPE_PRESSURE:
                sensor = "android.sensor.pressure";
                break;
            case Sensor.TYPE_PROXIMITY:
                sensor = "android.sensor.proximity";
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                sensor = "android.sensor.relative_humidity";
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                sensor = "android.sensor.rotation_vector";
                break;
            case Sensor.TYPE_SIGNIFICANT_MOTION:
                sensor = "android.sensor.significant_motion";
                break;
            case Sensor.TYPE_STEP_COUNTER:
                sensor = "android.sensor.step_counter";
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                sensor = "android.sensor.step_detector";
                break;
            case Sensor.TYPE_TEMPERATURE:
                sensor = "android.sensor.temperature";
                break;
            default:
                break;
        }

        return sensor;
    }

    // 手机IMEI号
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Null when there is no telephony service; otherwise whatever getDeviceId returns, and the
        // suppression means no permission is checked here.
        if (tm != null)
            return tm.getDeviceId();
        else
            return null;
    }

    // 判断是否是pad
    public static boolean isPad(Context context){
        // Masks screenLayout down to its size bits; the size constants rise from small to xlarge,
        // so large and xlarge screens return true and a normal phone screen returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    //获取sim卡的运营商，0是空或其他，1是移动，2是电信，3是联通
    public static  int getProvidersName(Context context) {
        // The default 0 covers both a null IMSI and any prefix not matched below.
        int ProvidersName = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 返回唯一的用户ID;就是这张卡的编号神马的
        String IMSI = telephonyManager.getSubscriberId();
        //        IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。

        if (IMSI == null) {
            ProvidersName = 0;
        } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = 1;
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = 3;
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = 2;
        }
        return ProvidersName;
    }

    /**
     * DESCRIPTION:获取wifi的mac地址
     */
    public static String getWifiMac(Context ctx) {
        String macAddress;
        WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        // A null MAC is turned into an empty string, so this method never returns null.
        if (null == macAddress) {
            macAddress = "";
        }
        return macAddress;
    }
}
