// Replaces the permission request library's interceptor (permission.library.core): hooks around launching a request and reporting its result.
package permission.library.core;

import android.app.Activity;

import java.util.List;

public interface PermissionInterceptor {
    default void launchRequest(Activity activity, List<String> permissions, PermissionResultCallback callback) {
        PermissionInterceptorDefaults.launchRequest(this, activity, permissions, callback);
    }

    default void grantedPermissions(Activity activity, List<String> permissions, List<String> grantPermissions,
                                    boolean all, PermissionResultCallback callback) {
        PermissionInterceptorDefaults.grantedPermissions(this, activity, permissions, grantPermissions, all, callback);
    }

    default void deniedPermissions(Activity activity, List<String> permissions, List<String> deniedPermissions,
                                   boolean never, PermissionResultCallback callback) {
        PermissionInterceptorDefaults.deniedPermissions(this, activity, permissions, deniedPermissions, never, callback);
    }

    default void finishRequest(Activity activity, List<String> permissions, boolean skipRequest, PermissionResultCallback callback) {
        PermissionInterceptorDefaults.finishRequest(this, activity, permissions, skipRequest, callback);
    }
}
