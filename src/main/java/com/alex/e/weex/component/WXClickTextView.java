/*
 * Weex component that shows its content prop as rich text in a custom span text view.
 * initComponentHostView creates the host view once, full width and wrapping its height. The
 * content setter later casts that same view back to hand the text to it.
 */
package com.alex.e.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

import com.alex.e.view.WeiboSpanTextView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXClickTextView extends WXComponent<AppCompatTextView> {


    /**
     * The four constructors pass their arguments unchanged to the matching WXComponent
     * constructors.
     */
    public WXClickTextView(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    public WXClickTextView(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }

    public WXClickTextView(WXSDKInstance instance, WXVContainer container, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, instanceId, isLazy, basicComponentData);
    }

    public WXClickTextView(WXSDKInstance instance, WXVContainer container, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, isLazy, basicComponentData);
    }

    @Override
    protected AppCompatTextView initComponentHostView(@NonNull Context context) {
        // A WeiboSpanTextView is returned as the AppCompatTextView host, and setContent's cast
        // depends on this concrete type.
        WeiboSpanTextView textView = new WeiboSpanTextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Bound to the template's content attribute, so each new value replaces the text through the
     * host view's setContent.
     */
    @WXComponentProp(name = "content")
    public void setContent(String content) {
        ((WeiboSpanTextView) getHostView()).setContent(content);
    }
}
