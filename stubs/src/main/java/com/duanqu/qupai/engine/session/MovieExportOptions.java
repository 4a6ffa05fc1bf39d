// Stands in for the Qupai video SDK MovieExportOptions (encoder settings, only kept).
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class MovieExportOptions {
    final Map<String, Object> values = new HashMap<String, Object>();

    public static class Builder {
        private final MovieExportOptions o = new MovieExportOptions();

        private Builder put(String k, Object v) {
            o.values.put(k, v);
            return this;
        }

        public Builder setVideoProfile(String v) { return put("profile", v); }

        public Builder setVideoBitrate(int v) { return put("bitrate", v); }

        public Builder setVideoPreset(String v) { return put("preset", v); }

        public Builder setVideoRateCRF(int v) { return put("crf", v); }

        public Builder setOutputVideoLevel(int v) { return put("level", v); }

        public Builder setOutputVideoTune(String v) { return put("tune", v); }

        public Builder configureMuxer(String k, String v) { return put("muxer." + k, v); }

        public MovieExportOptions build() {
            return o;
        }
    }
}
