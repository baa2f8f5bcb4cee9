/*
 * Snackbar action that opens the system app-details settings page for this package, started for a
 * result with request code 5.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class SettingsClickListener implements View.OnClickListener {
    public final PermissionHandler permissionHandler;

    public SettingsClickListener(PermissionHandler pm) {
        this.permissionHandler = pm;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the settings screen show this app rather than a list of apps.
        intent.setData(Uri.fromParts("package", this.permissionHandler.homeFragment.getActivity().getPackageName(), null));
        this.permissionHandler.homeFragment.startActivityForResultSafely(intent, 5);
    }
}
