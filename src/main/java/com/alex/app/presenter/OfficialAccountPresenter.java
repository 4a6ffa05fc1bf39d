/*
 * Builds and drives one official-account row. createView inflates the row layout, caches its child
 * views in fields and calls bind to fill them from an OfficialAccount. The follow button flips a
 * locally held followState, where 0 means not followed, and posts an add or delete request for
 * accountId. When the response arrives, the button is redrawn from that state and the view is
 * asked to show loading. The view fields set by createView must exist before bind or
 * updateFollowButton runs.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.SafeClickListener;
import com.alex.weibo.presenter.OfficialAccountsView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.RxSchedulers;

public class OfficialAccountPresenter extends ContextPresenter<OfficialAccountsView> {

    /**
     * These are filled in by createView. bind and updateFollowButton dereference them, so
     * createView has to run first.
     */
    SquareRoundImageView avatarView;
    TextView nameView;
    TextView descView;
    TextView articleCountView;
    private TextView followButton;
    private String accountId;
    private int followState;

    public OfficialAccountPresenter(OfficialAccountsView view, int followState, String accountId) {
        super(view);
        this.followState = followState;
        this.accountId = accountId;
    }

    /**
     * A state of 0 shows the blue "follow" style. Any other value shows the white "followed" style
     * with light blue text.
     */
    private void updateFollowButton(int state) {
        if (state == 0) {
            followButton.setText("关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.white));
            followButton.setBackgroundResource(R.drawable.blue_rounded_button_bg);
        } else {
            followButton.setText("已关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.light_blue));
            followButton.setBackgroundResource(R.drawable.white_rounded_button_bg);
        }
    }

    /**
     * When flag is true the add operation is sent, and when false the delete operation is sent.
     * Both carry the account id under the "mark" parameter.
     */
    private void requestFollow(boolean flag) {
        ApiClient.getApiService()
                .postForm("wechat", flag ? "officialAccountSingleAdd" : "officialAccountSingleDelete",
                        RequestParams.buildParams("mark", accountId))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .compose(getRouter())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // ResultHandler receives the response first, then the button is updated.
                        ResultHandler.handleResult(getContext(), result);
                        // The button is redrawn from followState, which the click handler already
                        // flipped before the request. Nothing in the result is used to set it.
                        updateFollowButton(followState);
                        view.showLoading();
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    public View createView(Context context, OfficialAccount account) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_official_accounts, null);
        avatarView = ((SquareRoundImageView) root.findViewById(R.id.avatar));
        nameView = ((TextView) root.findViewById(R.id.title));
        descView = ((TextView) root.findViewById(R.id.desc));
        articleCountView = ((TextView) root.findViewById(R.id.article_count));
        TextView readCountView = ((TextView) root.findViewById(R.id.read_count));
        followButton = ((TextView) root.findViewById(R.id.follow));
        bind(account);
        return root;
    }

    public void bind(OfficialAccount item) {
        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Toggles between 0 and 1 before the request is sent. For example, 0 becomes 1 and
                // the add operation is sent.
                followState = followState == 0 ? 1 : 0;
                requestFollow(followState == 1);
            }
        });
        // Draws the button from the state passed to the constructor or the last toggle.
        updateFollowButton(followState);
        nameView.setText(item.name);
        descView.setText(item.descr);
        ImageUtil.loadImage(item.icon_url, avatarView);
        // Prefixes the count with a Chinese "article count: " label.
        articleCountView.setText("文章数: " + item.article_total_num);
    }
}
