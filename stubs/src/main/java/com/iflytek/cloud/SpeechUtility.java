// Stands in for the iFlytek speech SDK SpeechUtility (no speech service: nothing is set up).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return null;
    }
}
