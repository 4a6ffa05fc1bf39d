package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alex.app.base.BaseActivity;
import com.alex.e.R;
import com.alex.e.fragment.weibo.WeiboPublishHongbaoFragment;

/**
 * 发红包: hosts WeiboPublishHongbaoFragment, which finishes this screen with RESULT_OK and the
 * packet's "id" and "descr" once the packet is paid (or an earlier unsent one is kept).
 */
public class WeiboPublishHongbaoActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, WeiboPublishHongbaoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_publish_hongbao);
        ((TextView) findViewById(R.id.title)).setText("发红包");
        // The back arrow goes through onBackPressed, the same as the system back key.
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a recreation the restored fragment is kept, so it is not swapped for a new one.
        if (savedInstanceState == null) {
            replaceCurrentFragment(WeiboPublishHongbaoFragment.newInstance());
        }
    }
}
