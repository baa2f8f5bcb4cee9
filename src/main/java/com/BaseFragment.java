package com;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Fragment base whose calls do nothing once the fragment is detached, and which reports a
 * permission request's answer to a PermissionCallback.
 */
public class BaseFragment extends Fragment {
    public PermissionCallback permissionCallback;

    public void startActivitySafely(Intent intent) {
        if (isAdded()) {
            startActivity(intent);
        }
    }

    public void startActivityForResultSafely(Intent intent, int requestCode) {
        if (isAdded()) {
            startActivityForResult(intent, requestCode);
        }
    }

    public void requestPermissionsSafely(String[] permissions, PermissionCallback callback) {
        if (!isAdded()) {
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                requestPermissions(permissions, 1);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    /**
     * A denial that the system would explain again gets the rationale; one denied for good (no
     * rationale shown any more) gets the settings prompt. A cancelled request (empty results) gets
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    permissionCallback.showPermissionRationale();
                } else {
                    permissionCallback.showSettingsPrompt();
                }
                return;
            }
        }
        permissionCallback.onPermissionGranted();
    }
}
