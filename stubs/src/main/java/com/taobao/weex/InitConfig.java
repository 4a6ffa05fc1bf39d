// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex;

import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IDrawableLoader drawableLoader;
    private IWXHttpAdapter httpAdapter;
    private IWXJSExceptionAdapter jsExceptionAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(IDrawableLoader loader) {
            config.drawableLoader = loader;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public InitConfig build() { return config; }
    }
}
