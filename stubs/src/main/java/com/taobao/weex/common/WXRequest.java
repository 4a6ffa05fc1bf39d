// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap = new HashMap<>();
    public String url;
}
