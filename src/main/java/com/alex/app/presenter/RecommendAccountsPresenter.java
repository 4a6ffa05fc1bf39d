/*
 * Builds a row of up to five recommended official accounts, each shown as an avatar and a name.
 * createView inflates the layout, keeps references to the five slots, and binds whatever list is
 * cached under "ContentValues". Later calls to bindAccounts rebind with fresh data and store it
 * under the same key, so the next createView starts from the last non-empty list. Tapping an
 * avatar passes its account to the view, and tapping the container passes the error text.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.weibo.presenter.OfficialAccountsView;
import com.alex.presenter.base.Presenter;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

public class RecommendAccountsPresenter extends Presenter<OfficialAccountsView> {

    @SuppressWarnings("WeakerAccess")
    public RecommendAccountsPresenter(OfficialAccountsView view) {
        super(view);
    }

    /**
     * Five fixed slots filled in order by bindAccounts: index 0 uses slot 1, and so on.
     */
    private SquareRoundImageView avatarImage1, avatarImage2, avatarImage3, avatarImage4, avatarImage5;
    private TextView nameText1, nameText2, nameText3, nameText4, nameText5;
    private RoundLinearLayout container;

    /**
     * Must run before bindAccounts, which writes into the views set up here.
     */
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_accounts, null);
        avatarImage1 = (SquareRoundImageView) view.findViewById(R.id.iv_avatar1);
        nameText1 = (TextView) view.findViewById(R.id.tv_user_name1);

        avatarImage2 = (SquareRoundImageView) view.findViewById(R.id.iv_avatar2);
        nameText2 = (TextView) view.findViewById(R.id.tv_user_name2);

        avatarImage3 = (SquareRoundImageView) view.findViewById(R.id.iv_avatar3);
        nameText3 = (TextView) view.findViewById(R.id.tv_user_name3);

        avatarImage4 = (SquareRoundImageView) view.findViewById(R.id.iv_avatar4);
        nameText4 = (TextView) view.findViewById(R.id.tv_user_name4);

        avatarImage5 = (SquareRoundImageView) view.findViewById(R.id.iv_avatar5);
        nameText5 = (TextView) view.findViewById(R.id.tv_user_name5);
        container = (RoundLinearLayout) view.findViewById(R.id.recommend_accounts);
        List<RecommendOfficialAccounts> list =RxFastCache.getList("ContentValues",
                RecommendOfficialAccounts.class);

        // Cached data is bound with no error, so the container starts hidden under the rule in
        // bindAccounts.
        bindAccounts(list, null);
        return view;
    }

    public void bindAccounts(List<RecommendOfficialAccounts> list, String error) {
        // A null or empty list returns before caching, so it neither clears the slots nor
        // overwrites the cached list.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        RxFastCache.put("ContentValues", list);
        // The container is shown only when an error text is given; an empty or null error hides
        // it.
        container.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
        for (int i = 0; i < 5; i++) {
            SquareRoundImageView imageView;
            TextView textView;
            // With fewer than five accounts, say three, slots 4 and 5 are not touched and keep
            // whatever they showed before.
            if (i >= list.size()) {
                break;
            }
            switch (i) {
                case 0:
                    imageView = avatarImage1;
                    textView = nameText1;
                    break;
                case 1:
                    imageView = avatarImage2;
                    textView = nameText2;
                    break;
                case 2:
                    imageView = avatarImage3;
                    textView = nameText3;
                    break;
                case 3:
                    imageView = avatarImage4;
                    textView = nameText4;
                    break;
                // Reached only when i is 4, since the loop stops at five.
                default:
                    imageView = avatarImage5;
                    textView = nameText5;
                    break;
            }
            // Final so the click listener below can capture this account.
            final RecommendOfficialAccounts account = list.get(i);
            ImageUtil.loadImage(account.icon_url, imageView);
            textView.setText(account.name);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showAccounts(account);
                }
            });
            // Set again on each pass with the same error, so the last assignment wins and the
            // container has one listener.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showError(error);
                }
            });

        }
    }
}
