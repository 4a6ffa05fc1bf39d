// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

/** Without the search service a request is answered later on the main thread with a NETWORK_ERROR result. */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult());
                }
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
