/*
 * BaseFragment calls at most one of these methods for each request.
 */
package com;

/**
 * Answers of BaseFragment.requestPermissionsSafely.
 */
public interface PermissionCallback {
    void showPermissionRationale();

    void onPermissionGranted();

    void showSettingsPrompt();
}
