/*
 * Lists people near the current location, filtered by gender, with a search box header that opens
 * a separate search screen. buildParams sends c=user and a=nearbyList with the gender and with the
 * latitude and longitude read from AppSession at request time, so every refresh uses the stored
 * location of that moment. The gender filter uses a lazily created GenderPopup. showMessage, the
 * MessageSink callback, passes a chosen gender to setGender, which stores it and refreshes. Rows
 * show distance text where the friend list puts its delete button, and tapping a row opens the
 * profile when logged in.
 */
package com.alex.app.fragment.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.chat.ChatUserAdapterBase;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.weibo.presenter.MessageSink;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.presenter.GenderPopup;

import java.util.HashMap;

/**
 * 附近的人
 */

public class NearbyPeopleFragment extends BaseListFragment<Friend> implements MessageSink {

    /**
     * Empty by default and sent as it is, so the first load carries an empty gender value.
     */
    private String gender = "";
    private GenderPopup genderPopup;
    private View searchView;

    /**
     * Built on first use with this fragment passed in, then reused on later calls.
     */
    public GenderPopup getGenderPopup() {
        if (genderPopup == null) {
            genderPopup = new GenderPopup(this);
        }
        return genderPopup;
    }

    /**
     * Every call reloads, even when the value has not changed.
     */
    public void setGender(String gender) {
        this.gender = gender;
        refresh();
    }

    /**
     * The gender popup is shown from onActionClick, anchored to the host activity's search action;
     * the view lookup is cached after the first call.
     */
    @Override
    public void onActionClick() {
        super.onActionClick();
        if (searchView == null) {
            searchView = getHostActivity().findViewById(R.id.action_search);
        }
        showGenderPopup(searchView);
    }

    public void showGenderPopup(View view) {
        getGenderPopup().show(view);
    }

    @Override
    public void showMessage(String gender) {
        setGender(gender);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams
                ("c", "user", "a", "nearbyList", "gender", gender);
        // Each coordinate is sent as a decimal string; for example, latitude 31.2 becomes "31.2".
        params.put("latitude", String.valueOf
                (AppSession.getLocation().getLatitude()));
        params.put("longitude", String.valueOf
                (AppSession.getLocation().getLongitude()));
        return params;
    }

    @Override
    protected void initAdapter() {
        adapter = new NearbyAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against the RecyclerView with attachToRoot false, so it gets layout params from
        // the list without being attached to it here.
        View header = inflater.inflate(R.layout.layout_searchbox_header, getRecyclerView(),
                false);
        View etInput = header.findViewById(R.id.et_input);
        TextView tvPrompt = header.findViewById(R.id.tv_prompt);
        tvPrompt.setText("搜索用户");

        // The box is only a tap target: it opens SimpleActivity with argument 44 and takes no
        // input itself.
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SimpleActivity.createIntent(getContext(), 44));
            }
        });

        adapter.addHeaderView(header);

        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (AppSession.isLoggedIn()) {
                    // getItem's result is cast to Friend to read the uid; a profile opens only
                    // with a logged-in session.
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), ((Friend) adapter
                            .getItem(position)).uid));
                } else {
                    setLoading(false);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    /**
     * Binds rows the same way as ChatMyFriendFragment.FriendAdapter, except for how the
     * cancel_friend view is used.
     */
    private static class NearbyAdapter extends ChatUserAdapterBase<Friend> {

        public NearbyAdapter() {}

        @Override
        protected String getGender(Friend item) {
            return item.gender;
        }

        @Override
        protected String getSubtitle(Friend item) {
            return item.honor;
        }

        @Override
        protected String getIconUrl(Friend item) {
            return item.icon;
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, Friend item) {
            super.bindCommon(viewHolder, item);
            // cancel_friend shows distance_describe as text here instead of a delete icon.
            viewHolder.setText(R.id.cancel_friend, item.distance_describe);
        }

        @Override
        protected String getTitle(Friend item) {
            return item.username;
        }
    }
}
