// Stand-in for the Baidu Map SDK route helper (not served here).
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands a transit route to the installed Baidu Map app through its public URI scheme; an app that is missing makes startActivity throw. */
public class BaiduMapRoutePlan {
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        // The chosen bus strategy is not sent.
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + option.startPoint.latitude + "," + option.startPoint.longitude
                + "&destination=" + option.endPoint.latitude + "," + option.endPoint.longitude + "&mode=transit");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void finish(Context context) {
    }
}
