// Stand-in for SMSSDK (verification codes need the Mob SMS service, not served here).
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the registered handlers. No code is ever sent: a request is answered later on the main thread with RESULT_ERROR and a Throwable whose message is a JSON error with a "detail" text. */
public class SMSSDK {
    public static final int EVENT_GET_VOICE_VERIFY_CODE = 8;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /**
     * Zone and phone are unread, so every number gets this same error.
     */
    public static void getVoiceVerifyCode(String zone, String phone) {
        final Throwable error = new Throwable("{\"status\":-1,\"detail\":\"SMS service unreachable\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> copy;
                synchronized (handlers) {
                    copy = new ArrayList<>(handlers);
                }
                for (EventHandler handler : copy) {
                    handler.afterEvent(EVENT_GET_VOICE_VERIFY_CODE, RESULT_ERROR, error);
                }
            }
        });
    }
}
