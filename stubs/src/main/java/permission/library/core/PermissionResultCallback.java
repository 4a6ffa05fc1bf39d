// Replaces the permission request library's result callback (permission.library.core).
package permission.library.core;

import java.util.List;

public interface PermissionResultCallback {
    /** @param all true when every requested permission was granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when the user chose not to be asked again */
    void onDenied(List<String> permissions, boolean never);
}
