/*
 * Adapts a WeChatItemView host to the OfficialAccountsView callbacks and hands view building to
 * two helpers. A RecommendAccountsPresenter builds the header at position 0, and the other-package
 * OfficialAccountPresenter builds every other row. The helpers call back into showLoading,
 * showAccounts and showError, which turn into host actions or new screens. Call order matters:
 * createAccountView(0, …) must precede bindRecommendAccounts, and setupDetailHelper must precede
 * other positions and bindAccount, because each helper exists only after its creating call.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatItem;
import com.alex.e.bean.misc.Result;
import com.alex.app.presenter.RecommendAccountsPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.OfficialAccountsView;
import com.alex.app.util.AppSession;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.listener.WeChatItemView;

import java.util.List;

public class OfficialAccountPresenter extends BasePresenter<WeChatItemView> implements OfficialAccountsView {

    /**
     * Replaced by a new instance on every createAccountView call for position 0.
     */
    private RecommendAccountsPresenter accountHelper;

    /**
     * Stays null until setupDetailHelper runs.
     */
    private com.alex.app.presenter.OfficialAccountPresenter detailHelper;

    public OfficialAccountPresenter(WeChatItemView contractView) {
        super(contractView);
    }

    /**
     * Requires the host activity to implement BaseFragmentCallback, or the cast throws. The
     * request is forwarded as the "setResult" action.
     */
    @Override
    public void showLoading() {
        ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("setResult");
    }

    /**
     * Opens screen 43 with the accounts as a parcel, under request code 22.
     */
    @Override
    public void showAccounts(RecommendOfficialAccounts accounts) {
        startActivityForResult(SimpleActivity.createIntentWithParcel(getContext(), 43,
                accounts), 22);
    }

    @Override
    public void showError(String error) {
        // The error string is passed directly to WebViewActivity.newIntent.
        startActivity(WebViewActivity.newIntent(getContext(), error));
    }

    public View createAccountView(int position, OfficialAccount account) {
        if (position == 0) {
            accountHelper = new RecommendAccountsPresenter(this);
            View accountView = accountHelper.createView(getContext());
            // The "more" link opens screen 17 (code 4321) only for a logged-in user. Otherwise it
            // calls setLoading2(false).
            accountView.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppSession.isLoggedIn()) {
                        setLoading2(false);
                    } else {
                        startActivityForResult(SimpleActivity.createIntent(getContext(), 17), 4321);
                    }
                }
            });
            return accountView;
        }
        // Every position other than 0 goes to the detail helper.
        return detailHelper.createView(getContext(), account);
    }

    public void setupDetailHelper(int type, String title) {
        detailHelper = new com.alex.app.presenter.OfficialAccountPresenter(this, type, title);
    }

    public void bindRecommendAccounts(List<RecommendOfficialAccounts> list, String type) {
        accountHelper.bindAccounts(list, type);
    }

    public void bindAccount(OfficialAccount account) {
        detailHelper.bind(account);
    }

    public void shareAccount(OfficialAccount account) {
        // A null account shares nothing.
        if (account != null) {
            ShareUtil.share(view, account.share_title, account.share_desc, account.share_url, account.share_image_url);
        }
    }

    public void copyText(String wechatId) {
        // Only records a stat event for the id; nothing else is done here.
        StatUtil.recordWechatArticleClick(wechatId);
    }

    public void deleteAccount(final WeChatItem item) {
        // The account is deleted by its mark. On success the view is given the item before
        // ResultHandler processes the reply.
        ApiClient.getApiService().postForm("wechat", "officialAccountSingleDelete", RequestParams.buildParams("mark", item.official_account_mark))
                .compose(this.<Result>getObservable()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new BaseConsumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            view.showWeChatItem(item);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                }).subscribe(new NoopSubscriber<>());
    }
}
