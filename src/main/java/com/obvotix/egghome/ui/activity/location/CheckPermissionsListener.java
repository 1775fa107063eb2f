/*
 * Receives the outcome of a permission request: a grant, or the permissions that were denied.
 */
package com.obvotix.egghome.ui.activity.location;

import java.util.List;

public interface CheckPermissionsListener {
    void onGranted();
    void onDenied(List<String> deniedPermissions);
}
