/*
 * Snackbar action that reruns the fragment's permission request with the handler's stored action,
 * so the same step resumes.
 */
package com;

import android.view.View;

public class AllowClickListener implements View.OnClickListener {
    public final PermissionHandler permissionHandler;

    public AllowClickListener(PermissionHandler pm) {
        this.permissionHandler = pm;
    }

    @Override
    public void onClick(View view) {
        permissionHandler.homeFragment.checkPermissionsThen(permissionHandler.action);
    }
}
