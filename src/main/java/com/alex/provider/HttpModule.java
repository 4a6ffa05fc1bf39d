/*
 * Module whose single method builds a new VoicePlayHelper on every call.
 */
package com.alex.provider;

import com.alex.app.presenter.VoicePlayHelper;

public class HttpModule {

    public VoicePlayHelper createHttpConfig() {
        return new VoicePlayHelper();
    }
}
