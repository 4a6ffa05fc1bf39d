/*
 * Reuses the weibo comment screen for other callers: a draft key and hint taken from the intent
 * replace the weibo-specific ones, and submitting returns the trimmed text to the caller instead
 * of posting it. readExtras has to run before onViewCreated, because the parent's onViewCreated
 * calls restoreDraft and updateHint, which read these fields.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.app.listener.LoadingView;
import com.alex.app.util.AppConfig;
import com.alex.app.util.ToastUtil;

public class GenericCommentPresenter extends WeiboCommentPresenter {

    public String draftKey;
    public String customHint;

    public GenericCommentPresenter(LoadingView view) {
        super(view);
    }

    @Override
    public void restoreDraft() {
        // With no draft key the parent's key, built from the weibo and reply ids, is used instead.
        if (TextUtils.isEmpty(draftKey)) {
            super.restoreDraft();
            return;
        }

        String savedContent = AppConfig.getStringValue(draftKey);

        if (TextUtils.isEmpty(savedContent)) {
            return;
        }

        getInputEdit().setText(savedContent);
        getInputEdit().setSelection(getInputEdit().getText().length());
    }

    @Override
    public void updateHint() {
        if (!TextUtils.isEmpty(customHint)) {
            getInputEdit().setHint(customHint);
        } else {
            super.updateHint();
        }
    }

    @Override
    public void readExtras(Intent data) {
        super.readExtras(data);
        draftKey = data.getStringExtra("3");
        customHint = data.getStringExtra("4");
    }

    @Override
    protected void initPlugins() {
        String text = getInputEdit().getText().toString().trim();
        final int length = text.length();

        // Length is counted after trimming, so "  ab  " counts as 2; 0 or more than 200 characters
        // shows a toast and returns nothing.
        if (length == 0) {
            ToastUtil.show("内容不能为空");
            return;
        }

        if (length > 200) {
            ToastUtil.show("内容太多了！！！");
            return;
        }

        getInputEdit().setText("");
        showKeyboard();

        // The caller reads "isSubmit" and "text" from the RESULT_OK intent; no network request is
        // made here.
        Intent data = new Intent();
        data.putExtra("isSubmit", 1);
        data.putExtra("text", text);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
