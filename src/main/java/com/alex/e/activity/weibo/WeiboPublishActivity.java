package com.alex.e.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.app.base.DialogListFragment;
import com.alex.app.fragment.dialog.WeiboGroupDialogFragment;
import com.alex.app.listener.WeiboPublishView;
import com.alex.app.presenter2.WeiboPublishPresenter2;
import com.alex.app.util.JsonUtil;
import com.alex.core.ui.base.BasePublishActivity;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.DialogListBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.e.bean.weibo.WeiboPublish;

import java.util.ArrayList;

/**
 * 发动态: text with images or a video, topic, @users, location, who may see the author, watermark,
 * group, anonymity and a red packet. Modes (bundle "2"): 0 camera, 1 album, 2 video, 3 edit the
 * last draft, 4 red packet first. Closes with RESULT_OK once the weibo is posted.
 */
public class WeiboPublishActivity extends BasePublishActivity<WeiboPublishPresenter2>
        implements WeiboPublishView, BaseBottomSheetFragment.FragCallbackListener {

    private EditText etContent;
    private TextView tvCount, tvLocation, tvAuthorShow, tvWatermark, tvGroup, tvAnonymous, tvRedpack;
    private String redpackId;

    /**
     * Bundle keys as WeiboPublishPresenter2.restoreState reads them: "1" topic, "2" mode, "3"
     * group id.
     */
    public static Intent newPublishIntent(Context context, int mode, String groupId, String topic) {
        // The keys must stay in step with what the presenter reads; a null topic or group id is
        // stored as it is.
        Intent intent = new Intent(context, WeiboPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("1", topic);
        bundle.putInt("2", mode);
        bundle.putString("3", groupId);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_publish2;
    }

    @Override
    protected WeiboPublishPresenter2 createPresenter() {
        return new WeiboPublishPresenter2(this);
    }

    @Override
    protected void initView() {
        btnSend = (TextView) findViewById(R.id.btnSend);
        btnSend.setText("发送");
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("发动态");
        etContent = (EditText) findViewById(R.id.et_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvAuthorShow = (TextView) findViewById(R.id.tv_author_show);
        tvWatermark = (TextView) findViewById(R.id.tv_watermark);
        tvGroup = (TextView) findViewById(R.id.tv_group);
        tvAnonymous = (TextView) findViewById(R.id.tv_anonymous);
        tvRedpack = (TextView) findViewById(R.id.tv_redpack);
        // Every id here must exist in activity_weibo_publish2, or findViewById returns null and
        // setting the listener throws.
        int[] clickable = {R.id.left, R.id.btnSend, R.id.tv_topic, R.id.tv_at, R.id.tv_location, R.id.tv_author_show,
                R.id.tv_watermark, R.id.tv_group, R.id.tv_anonymous, R.id.tv_redpack};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw character count, spaces included.
                tvCount.setText(String.valueOf(s.length()));
            }
        });
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                onBackPressed();
                break;
            case R.id.btnSend:
                // Leading and trailing whitespace is stripped before the presenter sees the text.
                presenter.submit(etContent.getText().toString().trim());
                break;
            case R.id.tv_topic:
                // Request codes 8 (topic), 7 (@) and 9 (location) come back through
                // onActivityResult to the presenter.
                startActivityForResult(SimpleActivity.createIntent(this, 27), 8);
                break;
            case R.id.tv_at:
                startActivityForResult(SimpleActivity.createIntent(this, 30), 7);
                break;
            case R.id.tv_location:
                startActivityForResult(SimpleActivity.createIntent(this, 13), 9);
                break;
            case R.id.tv_author_show:
                presenter.selectAuthorShowType();
                break;
            case R.id.tv_watermark:
                presenter.selectWatermark();
                break;
            case R.id.tv_group:
                WeiboGroupDialogFragment.show2(this);
                break;
            case R.id.tv_anonymous:
                ArrayList<DialogListBean> list = new ArrayList<>();
                // The values "0" and "1" come back as the bean's value in onDialogResult, branch
                // 0.
                list.add(new DialogListBean("实名发布", "0"));
                list.add(new DialogListBean("匿名发布", "1"));
                DialogListFragment.newInstance(list).show(getSupportFragmentManager(), "BaseBottomDialogListFragment");
                break;
            case R.id.tv_redpack:
                // The same button attaches a packet when none is held and abandons the held one
                // otherwise.
                if (TextUtils.isEmpty(redpackId)) {
                    presenter.openRedpackActivity();
                } else {
                    presenter.abandonRedpack();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, is forwarded after super has handled it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super so it can no longer call back into a finishing
        // view.
        presenter.detach();
        super.onDestroy();
    }

    /**
     * 0: the anonymity choice (DialogListFragment), 2: the group picked in WeiboGroupDialogFragment.
     */
    @Override
    public void onDialogResult(FragCallback callback) {
        if (callback == null) {
            return;
        }
        // A value that fails to parse yields null and the callback is dropped.
        if (callback.intValue == 2) {
            WeiboGroupDetail group = JsonUtil.parseObject(callback.value1, WeiboGroupDetail.class);
            if (group != null) {
                presenter.setGroup(group.getId(), group.getName());
                // showDraft only uses its second argument, the name, as the group label.
                showDraft(group.getId(), group.getName());
            }
        } else if (callback.intValue == 0) {
            DialogListBean bean = JsonUtil.parseObject(callback.value1, DialogListBean.class);
            if (bean != null) {
                // Any value other than "1", null included, counts as a real-name post.
                int anonymous = "1".equals(bean.value) ? 1 : 0;
                presenter.setAnonymous(anonymous);
                setCharCount(anonymous);
            }
        }
    }

    /** Inserts a topic ("#name# ") or "@name " at the cursor. */
    @Override
    public void showToast(String message, boolean isTopic) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // getSelectionStart is -1 when there is no cursor, so the text then goes to the start.
        int start = Math.max(etContent.getSelectionStart(), 0);
        etContent.getText().insert(start, message);
        // Clamped so the cursor never passes the end of the text.
        etContent.setSelection(Math.min(start + message.length(), etContent.length()));
    }

    @Override
    public void showUserName(String userName) {
        tvAuthorShow.setText(userName);
    }

    /** The chosen place; empty when location is off. */
    @Override
    public void showAvatar(String avatar) {
        // An empty value restores the placeholder label.
        tvLocation.setText(TextUtils.isEmpty(avatar) ? "所在位置" : avatar);
    }

    /** The watermark choice ("加水印" / "不加水印"). */
    @Override
    public void showPublishError(String message) {
        tvWatermark.setText(message);
    }

    /** Restores a saved draft's text (its images are restored by the presenter). */
    @Override
    public void showPublishResult(WeiboPublish weiboPublish) {
        // A draft with null content leaves the current text untouched.
        if (weiboPublish != null && weiboPublish.content != null) {
            etContent.setText(weiboPublish.content);
            etContent.setSelection(etContent.length());
        }
    }

    /** The group the weibo goes to. */
    @Override
    public void showDraft(String content, String privacy) {
        tvGroup.setText(TextUtils.isEmpty(privacy) ? "选择圈子" : privacy);
    }

    @Override
    public void applyConfig(WeiboConfig config) {
        // A null config hides both options. The watermark is shown only for a non-zero status, and
        // the author option only when there are choices.
        tvWatermark.setVisibility(config != null && config.imageWatermark != null && config.imageWatermark.status != 0
                ? View.VISIBLE : View.GONE);
        tvAuthorShow.setVisibility(config != null && config.authorShowTypeOptions != null && !config.authorShowTypeOptions.isEmpty()
                ? View.VISIBLE : View.GONE);
    }

    /** The anonymity state. */
    @Override
    public void setCharCount(int num) {
        tvAnonymous.setText(num == 1 ? "匿名发布" : "实名发布");
    }

    /** The weibo is posted. */
    @Override
    public void showSending() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void hideSending() {
    }

    /** The red packet attached to the weibo; an empty id means none. */
    @Override
    public void showPublishTip(String message, String title) {
        // This id decides what the red packet button does next. For example, an id with an empty
        // title shows "红包（点击放弃）".
        redpackId = message;
        tvRedpack.setText(TextUtils.isEmpty(message) ? "发红包" : (TextUtils.isEmpty(title) ? "红包" : title) + "（点击放弃）");
    }
}
