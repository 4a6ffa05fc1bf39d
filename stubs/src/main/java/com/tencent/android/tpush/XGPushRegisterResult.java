// Stands in for the XG push SDK XGPushRegisterResult (a push result/message: title, content, custom JSON).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String title;
    private String content;
    private String customContent;
    private long actionType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
