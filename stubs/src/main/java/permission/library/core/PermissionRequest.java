// Replaces the permission request library's request builder (permission.library.core): with(activity).permission(...).interceptor(...).request(callback).
package permission.library.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionRequest {
    private static final Set<String> sRequested = new HashSet<>();

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private PermissionInterceptor mInterceptor;

    private PermissionRequest(Activity activity) {
        mActivity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Opens this app's page in the system settings. */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static boolean wasRequested(String permission) {
        return sRequested.contains(permission);
    }

    static void markRequested(String permission) {
        sRequested.add(permission);
    }

    public PermissionRequest permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !mPermissions.contains(p)) mPermissions.add(p);
        }
        return this;
    }

    public PermissionRequest interceptor(PermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /** Checks the request is complete before it is sent. */
    public PermissionRequest prepare() {
        if (mActivity == null) throw new IllegalArgumentException("The activity is null");
        if (mPermissions.isEmpty()) throw new IllegalArgumentException("The requested permission cannot be empty");
        return this;
    }

    /** Reports at once when all are granted; otherwise lets the interceptor launch the request. */
    public void request(PermissionResultCallback callback) {
        prepare();
        PermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new PermissionInterceptor() {
        };
        List<String> permissions = new ArrayList<>(mPermissions);
        if (isGranted(mActivity, permissions.toArray(new String[0]))) {
            interceptor.grantedPermissions(mActivity, permissions, permissions, true, callback);
            interceptor.finishRequest(mActivity, permissions, true, callback);
            return;
        }
        interceptor.launchRequest(mActivity, permissions, callback);
    }
}
