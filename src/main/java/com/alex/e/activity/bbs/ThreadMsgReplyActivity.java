/*
 * Posts a reply for a message. The id comes from the intent extra keyed "0", and the text is the
 * trimmed content of etContent, sent as a replySms request. The send label's clickable, enabled
 * and focusable state and its color follow the length of the label's own text, rechecked each time
 * that text changes. Tapping the label calls sendReply, which shows a toast for blank content and
 * sends nothing. Otherwise every server result goes to ResultHandler.
 */
package com.alex.e.activity.bbs;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.bean.misc.Result;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

public class ThreadMsgReplyActivity extends BaseActivity {
    @BindView(R.id.fl_background_stateful)
    ScrollView flBackground;
    @BindView(R.id.et_content_thread_publish_poll)
    IgnoreSoftKeyboardEditText etContent;
    @BindView(R.id.tv_input_title)
    TextView tvSend;
    @BindView(R.id.ll_et)
    LinearLayout llEt;

    /**
     * Read once in onCreate from the extra keyed "0", and sent as relid exactly as read, including
     * when it is null.
     */
    private String relId;

    @OnClick(R.id.tv_input_title)
    public void onViewClicked() {
        sendReply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_msg_reply);
        ButterKnife.bind(this);
        relId = getIntent().getStringExtra("0");
        // Runs once before the watcher is added, so the initial state matches the starting text.
        updateSendButton();
        getSendView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Empty text turns off clicks, the enabled state and focus and uses the hint gray color; any
     * text turns all three back on and uses the enabled title color.
     */
    private void updateSendButton() {
        if (getSendView().getText().length() == 0) {
            getSendView().setClickable(false);
            getSendView().setEnabled(false);
            getSendView().setFocusable(false);
            getActivity();
            getSendView().setTextColor(ContextCompat.getColor(this, (R.color.text_hint_gray)));
        } else {
            getSendView().setClickable(true);
            getSendView().setEnabled(true);
            getSendView().setFocusable(true);
            getActivity();
            getSendView().setTextColor(ContextCompat.getColor(this, (R.color.title_right_enabled)));
        }
    }

    private TextView getSendView() {
        return tvSend;
    }

    private void sendReply() {
        // Trimming means whitespace-only input counts as empty and is stopped below.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }
        // The trailing arguments are name, value pairs: c=msg, a=replySms, relid and content.
        ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                }
                BaseActivity activity = ThreadMsgReplyActivity.this;
                activity.getActivity();
                // Every result reaches ResultHandler.handleResult, whatever its action value.
                ResultHandler.handleResult(activity,result);
            }
        },"c","msg","a","replySms","relid",relId,"content",content);
    }
}
