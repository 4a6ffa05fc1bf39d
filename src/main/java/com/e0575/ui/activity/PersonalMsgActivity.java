/*
 * Compose screen that sends a titled private message to the uid received under
 * PersonalCenterActivity.EXTRA_NAME_UID. The send control is the header's spare text view. A press
 * first checks that the title and then the body are non-empty, and only then posts title, content
 * and target uid. A "success" reply closes the screen. A network failure shows a toast and keeps
 * the screen, with the typed text, open for retry.
 */
package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e0575.base.BaseActivity;
import com.e0575.view.MyToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalMsgActivity extends BaseActivity{
    @ViewInject(R.id.et_publish_title)
    private EditText mEtTitle;
    @ViewInject(R.id.et_publish_body)
    private EditText mEtContent;
    @ViewInject(R.id.tv_other)
    private TextView mTvSend;
    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    
    private String mUid = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_msg);
        ViewUtils.inject(this);
        // The uid arrives from PersonalCenterActivity's message button and may be null if the
        // profile has not loaded yet.
        mUid = getIntent().getStringExtra(PersonalCenterActivity.EXTRA_NAME_UID);
        initView();
    }
    
    private void initView(){
        // The header's spare text view is made visible and reused as the send button.
        mTvSend.setVisibility(View.VISIBLE);
        mTvSend.setText("发送");
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the body, so one press shows at most one toast.
                // Whitespace alone counts as text, because only length zero is rejected.
                String strTitle = mEtTitle.getText().toString();
                if(strTitle.length() == 0){
                    MyToast.makeText(ctx, "标题不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    String strContent = mEtContent.getText().toString();
                    if(strContent.length() == 0){
                        MyToast.makeText(ctx, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }else{
                        // Encoded as gb2312, like the other requests in these screens.
                        RequestParams params = new RequestParams("gb2312");
                        params.addBodyParameter("toUid", mUid);
                        params.addBodyParameter("title", strTitle);
                        params.addBodyParameter("content", strContent);
                        loadData(HttpRequest.HttpMethod.POST, "http://client.forum-app.example/app.php?c=msg&a=sendSms", params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException exception, String msg) {
                                MyToast.makeText(ctx, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Only the exact result "success" closes the screen. Any other
                                // result, including empty, leaves it open without a message.
                                String result = parseResult(responseInfo.result);
                                if(!"".equals(result)){
                                    if("success".equals(result)){
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
