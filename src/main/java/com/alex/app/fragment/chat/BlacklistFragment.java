/*
 * Shows a blacklist as a paged list and lets each entry be unblocked or opened as a profile.
 * buildParams asks for c=user and a=blacklist, and parseResult decodes each page and stores its
 * next-page key for the following load. Tapping the unblock control asks for confirmation, then
 * hands the user id and row position to the presenter. showItem is the ItemView callback the
 * presenter is given, and it removes the row at that position.
 */
package com.alex.app.fragment.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.chat.BlacklistAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.chat.ChatBlack;
import com.alex.e.bean.misc.Result;
import com.alex.app.presenter2.BlacklistPresenter;
import com.alex.weibo.presenter.ItemView;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 黑名单
 */

public class BlacklistFragment extends BaseAdapterListFragment<ChatBlack.ListBean, BlacklistAdapter>
        implements ItemView {

    /**
     * Created in onCreate with this fragment as its ItemView, so it is null before onCreate runs;
     * the unblock dialog depends on it.
     */
    BlacklistPresenter presenter;

    public static BlacklistFragment newInstance() {

        Bundle args = new Bundle();

        BlacklistFragment fragment = new BlacklistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overridden with no body, so no item decoration is added by this method.
     */
    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected List parseResult(int pageCount, Result result) {
        // result.value holds the page as JSON; the next_page key is saved before returning so the
        // next page request can use it.
        ChatBlack blackBean = JsonUtil.parseObject(result.value, ChatBlack.class);
        setPageKey(blackBean.getNext_page());
        return blackBean.getList();
    }

    @Override
    public void showItem(int position) {
        // Removes the row whose position was handed to removeFromBlacklist in the unblock dialog.
        adapter2.removeItem(position);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams
                ("c", "user", "a", "blacklist");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BlacklistPresenter(this);
    }

    @Override
    protected void initAdapter() {

        adapter2 = new BlacklistAdapter();

        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    // Unblocking only happens after the alert is confirmed; position is final so
                    // the dialog callback can still read it later.
                    case R.id.fl_unblock:
                        DialogUtils.showAlert(getHostActivity(), "确认解除吗？", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        presenter.removeFromBlacklist(adapter2.getItem(position)
                                                .getUserId(), position);
                                    }
                                });
                        break;
                    default:
                        // Other taps open the user's profile, but only with a logged-in session;
                        // otherwise loading is switched off and nothing opens.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(),
                                    adapter2.getItem(position).getUserId()));
                        } else {
                            setLoading(false);
                        }
                        break;

                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        // Inflated without a parent and added as a header above the rows, with fixed explanatory
        // text.
        View header = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_blacklist, null);
        TextView textView = header.findViewById(R.id
                .tv_content);
        textView.setText("您设置了不与这些用户进行互动");
        adapter2.addHeaderView(header);
    }

}
