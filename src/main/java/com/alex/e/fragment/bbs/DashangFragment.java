/*
 * Lists the users who tipped an author, in a two-column grid. It also offers a button that opens
 * the tip page in a web view. The Dashang passed to newInstance is read in initViews, which builds
 * the adapter, listeners and the count text; initData then fills the adapter. That order is
 * required, because initData uses the adapter that initViews creates. Tapping a user's icon opens
 * that user's personal center when a session is logged in.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.AppSession;
import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.adapter.chat.ChatUserAdapterBase;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.DashangUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundTextView;

public class DashangFragment extends BaseCompatFragment {
    @BindView(com.alex.e.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.alex.e.R.id.shang)
    RoundTextView mShang;
    @BindView(com.alex.e.R.id.text)
    TextView mTextView;

    /**
     * Read from the arguments; it must be a Dashang with a non-null users list, since both the
     * count text and initData use users.
     */
    private Dashang dashang;
    private DashangUserAdapter adapter;

    /**
     * Any Parcelable is accepted here, but initViews assigns it to a Dashang field. Passing
     * another type fails with ClassCastException.
     */
    public static DashangFragment newInstance(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", parcelable);
        DashangFragment userListFragment = new DashangFragment();
        userListFragment.setArguments(bundle);
        return userListFragment;
    }

    @Override
    protected void initData() {
        adapter.setData(dashang.users);
    }

    @Override
    protected void initViews() {
        dashang = getArguments().getParcelable("0");
        adapter = new DashangUserAdapter();
        // Nested scrolling is turned off below, so the grid scrolls with its parent.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mShang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens dashang.url in a web view for request 400.
                startActivityForResult(WebViewActivity.newIntent(getContext(), dashang.url), 400);
            }
        });

        // The count comes from users.size(); for example, 3 users gives "3位会员已打赏作者".
        mTextView.setText(dashang.users.size() + "位会员已打赏作者");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the icon child reports clicks, because convert registers R.id.icon alone.
                if (view.getId() == R.id.icon) {
                    if (AppSession.isLoggedIn()) {
                        // The uid is read from the adapter's current data at the tapped index.
                        startActivity(PersonalCenterActivity.newUserIntent(getHostActivity(), adapter.getData().get(i).uid));
                    } else {
                        setLoading(false);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.alex.e.R.layout.fmt_dashang;
    }

    /**
     * Adapts DashangUser fields to the shared user-row layout; there is no subtitle or gender, so
     * null is returned for them.
     */
    private static class DashangUserAdapter extends ChatUserAdapterBase<DashangUser> {


        /**
         * Gives the tip amount from the money field.
         */
        protected String getMoney(DashangUser dashangUser) {
            return dashangUser.money;
        }

        @Override
        protected String getGender(DashangUser dashangUser) {
            return null;
        }

        @Override
        protected void convert(CommonViewHolder holder, DashangUser dashangUser) {
            // bindCommon fills the shared row from the getter methods below.
            super.bindCommon(holder, dashangUser);
            holder.setTextColor(com.alex.e.R.id.userIcon, ContextCompat.getColor(mContext, com.alex.e.R.color.colorB1));
            // Registering the icon here is what lets onItemChildClick in initViews receive taps on
            // it.
            holder.addOnClickListener(R.id.icon);
        }

        @Override
        protected String getIconUrl(DashangUser dashangUser) {
            return dashangUser.usericon;
        }

        @Override
        protected String getTitle(DashangUser dashangUser) {
            return dashangUser.username;
        }

        @Override
        protected String getSubtitle(DashangUser dashangUser) {
            return null;
        }
    }
}
