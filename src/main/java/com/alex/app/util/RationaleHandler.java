/*
 * Permission-library interceptor that puts a rationale dialog in front of the actual permission
 * launch. launchRequest shows the message and gives a RationaleClickListener the activity, the
 * permissions and the result callback. Clicking the dialog button then launches the request with
 * this same handler as interceptor. The granted, denied and finish hooks delegate to the library
 * defaults and pass this handler along.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import permission.library.core.PermissionInterceptor;
import permission.library.core.PermissionInterceptorDefaults;
import permission.library.core.PermissionLauncher;
import permission.library.core.PermissionResultCallback;

final class RationaleHandler implements PermissionInterceptor {

    /**
     * Set to this in launchRequest; the click listener reads it so the launch goes through the
     * same interceptor.
     */
    PermissionInterceptor listener;
    final String message;

    RationaleHandler(String message) {
        this.message = message;
    }

    @Override
    public void launchRequest(@NonNull Activity activity, @NonNull List<String> permissions, @Nullable PermissionResultCallback callback) {
        listener = this;
        // The system request is deferred until the dialog is clicked. Any button launches it,
        // because onClick ignores which.
        DialogUtils.showAlert(activity, message, new RationaleClickListener(this, activity, permissions, callback));
    }

    @Override
    public void grantedPermissions(@NonNull Activity activity, @NonNull List<String> permissions, @NonNull List<String> grantPermissions, boolean firstDeny, @Nullable PermissionResultCallback callback) {
        PermissionInterceptorDefaults.grantedPermissions(this, activity, permissions, grantPermissions, firstDeny, callback);
    }

    class RationaleClickListener implements DialogInterface.OnClickListener {

        final RationaleHandler handler;
        final Activity activity;
        final List permissions;
        final PermissionResultCallback callback;

        RationaleClickListener(RationaleHandler handler, Activity activity, List permissions, PermissionResultCallback callback) {
            this.handler = handler;
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The permissions are copied into a new ArrayList, so the launch works on its own list
            // rather than the one passed to launchRequest.
            PermissionLauncher.launch(activity, new ArrayList<>(permissions), handler.listener, callback);
        }

    }

    @Override
    public void finishRequest(@NonNull Activity activity, @NonNull List<String> permissions, boolean firstDenied, @Nullable PermissionResultCallback callback) {
        PermissionInterceptorDefaults.finishRequest(this, activity, permissions, firstDenied, callback);
    }

    @Override
    public void deniedPermissions(@NonNull Activity activity, @NonNull List<String> permissions, @NonNull List<String> deniedPermissions, boolean never, @Nullable PermissionResultCallback callback) {
        PermissionInterceptorDefaults.deniedPermissions(this, activity, permissions, deniedPermissions, never, callback);
    }

}
