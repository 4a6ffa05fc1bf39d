// Replaces SwipeBackLayout's Utils (me.imid.swipebacklayout): window translucency switch.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
