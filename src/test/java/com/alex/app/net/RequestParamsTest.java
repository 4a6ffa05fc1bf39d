package com.alex.app.net;

import static org.junit.Assert.assertTrue;

import com.alex.app.util.DeviceUtils;
import com.alex.e.bean.misc.Result;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rule: the signed authTime follows the server clock taken from the first answer's Date header;
 * later answers leave it, until the server rejects a signature, when the next answer sets it anew.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    private static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    /** Seconds the signed authTime is ahead of the device clock. */
    private static long authAhead() {
        long authTime = Long.parseLong(RequestParams.buildCommonParams().get("authTime"));
        return authTime - System.currentTimeMillis() / 1000;
    }

    private static void assertAhead(long seconds) {
        long ahead = authAhead();
        assertTrue("authTime ahead by " + ahead + ", wanted " + seconds, Math.abs(ahead - seconds) <= 2);
    }

    @Test
    public void authTimeFollowsTheServerClockAndResyncsAfterARejectedSignature() throws Exception {
        DeviceUtils.resetTimeOffset();
        long now = System.currentTimeMillis();
        DeviceUtils.syncServerTime(now, httpDate(now + 300_000));
        assertAhead(300);

        DeviceUtils.syncServerTime(now, httpDate(now + 900_000));
        assertAhead(300);

        new ResultConsumer<Result>() {
            @Override
            public void next(Result data) {
            }
        }.accept(new Result("auth_fail", "签名错误"));
        DeviceUtils.syncServerTime(now, httpDate(now + 900_000));
        assertAhead(900);
    }
}
