/*
 * A bottom bar on the home screen that opens the thread publishing screen for one forum and shows
 * a slogan tip the user can dismiss. setArticle must run first: it builds the SubForum that a
 * publish tap serializes to JSON, and it stores the key that a tap on the tip writes back to
 * preferences. hide and show slide the whole bar off screen and back by animating translationY.
 * onClick routes taps on the publish button and on the tip, and after a publish tap it notifies
 * any registered listener.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.home.HomeArticle;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PrefUtil;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class HomePostBottom extends FrameLayout implements View.OnClickListener {

    public interface OnPublishListener {
        void onPublish();
    }

    /**
     * Built by setArticle. While it is null, a publish tap starts no activity but still notifies
     * the listener.
     */
    private SubForum subForum;


    private ImageView closeButton;
    private LinearLayout tipLayout;
    private TextView slogan;
    private ImageView publishButton;


    public HomePostBottom(@NonNull Context context) {
        this(context, null);
    }

    public HomePostBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePostBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this as root attaches the layout directly under the frame. Only the tip
        // layout and the publish button get click listeners; the close button has none, and a tap
        // on the tip hides both the tip and the close button.
        View root = View.inflate(getContext(), R.layout.view_home_post_bottom, this);
        LinearLayout root2 = root.findViewById(R.id.root2);
        tipLayout = (LinearLayout) root.findViewById(R.id.tip_layout);
        slogan = (TextView) root.findViewById(R.id.tv_content);
        publishButton = (ImageView) root.findViewById(R.id.publish_button);
        closeButton = (ImageView) root.findViewById(R.id.close_button);

        tipLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);

    }

    public void hide() {
        // Slides the bar down 120 dp over 400 ms. A single target value makes the animation start
        // from the current translationY, so hide and show can be called in any order, even
        // mid-animation.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("translationY", DensityUtil.dp2px(120)));
        animator.setDuration(400L);
        animator.start();
    }


    public void show() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("translationY", 0.0F));
        animator.setDuration(400L);
        animator.start();
    }


    public void setArticle(HomeArticle homeArticle, String subForumId) {
        subForum = new SubForum();
        // Concatenating with an empty string turns post_fid into a String whatever its declared
        // type.
        subForum.fid = homeArticle.post_fid + "";
        subForum.name = homeArticle.post_fname;
        if (!TextUtils.isEmpty(homeArticle.post_slogan)) {
            slogan.setText(homeArticle.post_slogan);
            // The key is updated only when there is a slogan. With an empty slogan the previous
            // key stays and the tip is hidden.
            tipKey = subForumId;
            // The tip stays visible until the user dismisses it for this key
            boolean show = PrefUtil.getBoolean(getContext(), "HOME_POST_BOTTOM_TITLE0" + subForumId, true);
            tipLayout.setVisibility(show ? VISIBLE : GONE);
            closeButton.setVisibility(show ? VISIBLE : GONE);
        } else {
            tipLayout.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }
    }

    private String tipKey;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_button:
                if (subForum != null) {
                    String subForumJson = JsonUtil.toJsonString(subForum);
                    Intent intent = ThreadPublishActivity.createIntent(getContext(), subForumJson, 0);
                    getContext().startActivity(intent);
                }
                if (publishListener != null) {
                    publishListener.onPublish();
                }
                break;
            case R.id.tip_layout:
                tipLayout.setVisibility(GONE);
                closeButton.setVisibility(GONE);
                // This writes false under the same key that setArticle reads, so the tip stays
                // hidden the next time an article with this subForumId is set. If no slogan was
                // ever set, tipKey is null and the concatenation produces a key ending in the text
                // "null".
                PrefUtil.putBoolean(getContext(), "HOME_POST_BOTTOM_TITLE0" + tipKey, false);
                break;
        }

    }

    /**
     * Package-private and normally set through setOnItemPublishListener. It is called after every
     * publish tap, even when no forum was set.
     */
    OnPublishListener publishListener;

    public void setOnItemPublishListener(OnPublishListener listener) {
        this.publishListener = listener;
    }

}
