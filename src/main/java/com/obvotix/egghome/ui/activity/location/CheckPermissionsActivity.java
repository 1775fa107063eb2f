/*
 * requestPermissions stores the listener, then either calls onGranted at once or asks the system
 * for the missing permissions. The answer arrives in onRequestPermissionsResult, which reports to
 * that same stored listener. Only one listener is kept at a time, so a second request made before
 * the first answers replaces the listener that will be told.
 */
package com.obvotix.egghome.ui.activity.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obvotix.egghome.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that asks for runtime permissions and reports the outcome to a CheckPermissionsListener.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {
    /**
     * Marks the results that belong to this class; results with any other code are passed over.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x123;

    /** The location permissions the city picker needs. */
    protected String[] neededPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private CheckPermissionsListener listener;

    /**
     * Asks for the permissions not yet granted; when all are granted already, onGranted is called
     * at once.
     */
    protected void requestPermissions(Activity activity, String[] permissions, CheckPermissionsListener listener) {
        this.listener = listener;
        // Only permissions not yet granted are asked for, so the system never asks again for one
        // already allowed.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, so any handling in the base class still happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A grant array shorter than the names, such as the empty one of an interrupted
            // request, counts each extra name as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            // onDenied gets only the refused names; granted ones are left out.
            listener.onDenied(denied);
        }
    }
}
