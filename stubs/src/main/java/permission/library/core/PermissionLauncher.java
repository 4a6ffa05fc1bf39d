// Replaces the permission request library's launcher (permission.library.core): asks for the permissions and reports them through the interceptor.
package permission.library.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionLauncher {
    private PermissionLauncher() {
    }

    /**
     * Hands the permissions to the system and reports which are now granted and which denied. On this host no
     * dialog is shown: the answer is what the platform reports for each permission after the request.
     */
    public static void launch(Activity activity, List<String> permissions, PermissionInterceptor interceptor,
                              PermissionResultCallback callback) {
        if (interceptor == null) interceptor = new PermissionInterceptor() {
        };
        List<String> missing = denied(activity, permissions);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = denied(activity, permissions);
        for (String p : permissions) {
            if (!denied.contains(p)) granted.add(p);
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p) && PermissionRequest.wasRequested(p)) never = true;
            }
            interceptor.deniedPermissions(activity, permissions, denied, never, callback);
        }
        for (String p : missing) PermissionRequest.markRequested(p);
        interceptor.finishRequest(activity, permissions, false, callback);
    }

    static List<String> denied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }
}
