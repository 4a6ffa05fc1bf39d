// Stands in for the Qupai video SDK VideoSessionCreateInfo (recorder settings, only kept).
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class VideoSessionCreateInfo {
    final Map<String, Object> values = new HashMap<String, Object>();

    public static class Builder {
        private final VideoSessionCreateInfo o = new VideoSessionCreateInfo();

        private Builder put(String k, Object v) {
            o.values.put(k, v);
            return this;
        }

        public Builder setOutputDurationLimit(float v) { return put("limit", v); }

        public Builder setOutputDurationMin(double v) { return put("min", v); }

        public Builder setMovieExportOptions(MovieExportOptions v) { return put("export", v); }

        public Builder setBeautyProgress(int v) { return put("beauty", v); }

        public Builder setBeautySkinOn(boolean v) { return put("skin", v); }

        public Builder setCameraFacing(int v) { return put("facing", v); }

        public Builder setVideoSize(int w, int h) { return put("size", w + "x" + h); }

        public Builder setCaptureHeight(float v) { return put("captureHeight", v); }

        public Builder setBeautySkinViewOn(boolean v) { return put("skinView", v); }

        public Builder setFlashLightOn(boolean v) { return put("flash", v); }

        public Builder setTimelineTimeIndicator(boolean v) { return put("indicator", v); }

        public VideoSessionCreateInfo build() {
            return o;
        }
    }
}
