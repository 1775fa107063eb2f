/*
 * Gathers device and app details into one static map shared by every instance. The details are
 * phone identifiers, location, the Wi-Fi and Bluetooth hardware addresses, a device UUID, the
 * Android ID, a serial number, and build and push-registration values. setup() fills the map only
 * while it is empty, so it runs once per process unless the map is cleared. On Android 6.0 and
 * later it may request phone and location permissions, and the Activity must pass its permission
 * results to callbackPermission so the matching values are filled after a grant. toString joins
 * the map into key=value pairs.
 */
package com.obvotix.egghome.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obvotix.egghome.App;
import com.obvotix.egghome.utils.DeviceUuidFactory;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 描述：“设备信息 ”辅助类
 */

public class DevinfoHelper {

    /**
     * Static, so values gathered by one instance, including location fixes that arrive later, are
     * seen by all instances and by toString.
     */
    private static final Map<String, String> info = new HashMap<>();

    private Context mContext;

    public DevinfoHelper(Context context) {
        this.mContext = context;
    }

    @SuppressLint("HardwareIds")
    public void setup() {
        // Runs the collection only while the map is empty, so a second setup() call on any
        // instance does nothing.
        if (info.isEmpty()) {
            // Android6.0动态权限检查,读取手机信息权限
            checkPhoneStatePermission();
            // Android6.0动态权限检查,读取位置权限
            checkLocationPermission();
            // wifi的mac地址
            setWifiMac();
            // bluetooth的mac地址
            setBuMac();
            // uuid
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
            UUID uuid = deviceUuidFactory.getDeviceUuid();
            info.put("uuid", uuid.toString());
            // androidid
            String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.put("androidid", androidID);
            // 序列号
            setSerialNumber();
            // Appversion
            setAppversion();
        }
    }

    /**
     * Android6.0动态权限检查<br/>
     * android.permission.READ_PHONE_STATE
     */
    private void checkPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 must match the check in callbackPermission. The request is
                // asynchronous, so setPhoneState below still runs before any grant and then stores
                // nothing.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
        }
        setPhoneState();
    }

    /**
     * Android6.0动态权限检查<br/>
     * android.permission.ACCESS_COARSE_LOCATION | android.permission.ACCESS_FINE_LOCATION
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 pairs with callbackPermission. If either location permission is
                // missing, both are requested together.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        }
        // Runs immediately either way; without the permission it only leaves lat and lon as empty
        // strings.
        setLonlat();
    }

    /**
     * Android6.0权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限字段
     * @param grantResults 授权结果
     */
    public void callbackPermission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. For request 101 that is the coarse location
        // permission, which is the one setLonlat tests.
        if (grantResults.length == 0) return;
        if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPhoneState();
        }
        if (requestCode == 101 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setLonlat();
        }
    }

    /**
     * 电话状态
     */
    @SuppressLint("HardwareIds")
    private void setPhoneState() {
        // Permission is rechecked because this also runs straight after a request that may not be
        // granted yet; without the permission nothing is stored.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    info.put("imei", tm.getImei());
                } else {
                    info.put("imei", tm.getDeviceId());
                }
                info.put("imsi", tm.getSubscriberId());
            }
        }
    }

    /**
     * 经纬度
     */
    private void setLonlat() {
        // Empty lat and lon are stored first, so the keys exist even when no location is ever
        // obtained.
        info.put("lat", "");
        info.put("lon", "");
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            String locationProvider;
            Criteria criteria = new Criteria();
            // Altitude is not required. getBestProvider with true returns only enabled providers,
            // and an empty result skips the location step entirely.
            criteria.setAltitudeRequired(false);
            if (locationManager != null) {
                locationProvider = locationManager.getBestProvider(criteria, true);
                if (!TextUtils.isEmpty(locationProvider)) {
                    //获取GPS信息
                    locationManager.requestLocationUpdates(locationProvider, 0, 0, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            info.put("lat", location.getLatitude() + "");
                            info.put("lon", location.getLongitude() + "");
                            locationManager.removeUpdates(this);
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {
                        }

                        @Override
                        public void onProviderEnabled(String s) {
                        }

                        @Override
                        public void onProviderDisabled(String s) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置当前wifi的mac地址
     */
    private void setWifiMac() {
        // An empty value is stored first, so the key exists even when Wi-Fi is off.
        info.put("wifi_mac", "");
        WifiManager mWifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifi != null && mWifi.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifi.getConnectionInfo();
            String localMac = wifiInfo.getMacAddress();
            info.put("wifi_mac", localMac);
        }
    }

    /**
     * 蓝牙的mac
     */
    @SuppressLint("HardwareIds")
    private void setBuMac() {
        // The empty default is kept when the device has no Bluetooth adapter.
        info.put("bluetooth_mac", "");
        BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
        if (bAdapt != null) {
            info.put("bluetooth_mac", bAdapt.getAddress());
        }
    }

    /**
     * 获取当前设备的序列号（硬件唯一序列号）
     */
    @SuppressLint("HardwareIds")
    private void setSerialNumber() {
        info.put("uniqueid", "");
        try {
            // SystemProperties is reached by reflection and queried for the serial property. Any
            // failure keeps the empty default and prints the stack trace.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String serial = (String) get.invoke(c, "ro.serialno");
            info.put("uniqueid", serial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备版本信息
     */
    private void setAppversion() {
        // The app version here is a fixed string, not read from the installed package.
        info.put("app_version", "1.0.0");
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("dev_brand", Build.BRAND);
        info.put("dev_model", Build.MODEL);
        // The push registration ID is read with the application context from App rather than with
        // mContext.
        info.put("pushid", JPushInterface.getRegistrationID(App.getContext()));
    }

    @Override
    public String toString() {
        // Joins entries as key=value with an ampersand between pairs and none after the last, so
        // two entries give a=1&b=2. The order follows HashMap iteration, and values are appended
        // as they are, without encoding.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        Set<String> set = info.keySet();
        for (String key : set) {
            sb.append(key).append("=").append(info.get(key));
            if (i < set.size() - 1) {
                sb.append("&");
            }
            i++;
        }
        return sb.toString();
    }
}
