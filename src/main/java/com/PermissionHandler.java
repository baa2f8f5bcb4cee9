/*
 * Acts on the outcome of HomeFragment's storage permission request: when granted it runs the
 * stored action, and otherwise a snackbar offers to retry or to open the settings page.
 */
package com;

import com.meltavio.waterpaintcolorsketch.R;
import com.google.android.material.snackbar.Snackbar;

public class PermissionHandler implements PermissionCallback {
    public final String action;
    public final HomeFragment homeFragment;

    public PermissionHandler(HomeFragment fragment, String action) {
        this.homeFragment = fragment;
        this.action = action;
    }

    @Override
    public void showPermissionRationale() {
        // The fragment's view must still exist.
        Snackbar snackbar = Snackbar.make(homeFragment.getView(), "Allow Permission First !", Snackbar.LENGTH_LONG);
        // Its action reruns the request with this same action.
        snackbar.setAction("Allow", new AllowClickListener(this));
        snackbar.show();
    }

    @Override
    public void onPermissionGranted() {
        // String.matches needs the whole string to match, so only exactly START or CREATION act;
        // any other action does nothing.
        if (action.matches("START")) {
            homeFragment.startGallery();
        } else if (action.matches("CREATION")) {
            // The ddAlbum id makes the interstitial's close callback open the album.
            if (homeFragment.interstitialAd != null && homeFragment.interstitialAd.isLoaded()) {
                homeFragment.interstitialAd.show();
                homeFragment.pendingActionId = R.id.ddAlbum;
            } else {
                homeFragment.openAlbum();
            }
        }
    }

    @Override
    public void showSettingsPrompt() {
        Snackbar snackbar = Snackbar.make(homeFragment.getView(), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG);
        snackbar.setAction("Setting", new SettingsClickListener(this));
        snackbar.show();
    }
}
