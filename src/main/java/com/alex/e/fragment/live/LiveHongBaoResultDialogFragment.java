/*
 * Shows a dialog listing who received a given HongBao and how much each got. show() either reuses
 * the instance already registered under fragmentTag or builds one with newInstance, whose
 * arguments are "0" the HongBao id, "1" the sender nickname and "2" the logo URL. initDialog reads
 * those arguments, fills the header, attaches ResultAdapter to the empty userResults list and then
 * sends the request. A reply whose action is "display_success" is parsed into history, and
 * refreshContent copies its rows into that same list. onStart sizes and centres the window each
 * time the dialog becomes visible.
 */
package com.alex.e.fragment.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.live.HongBaoHistory;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.EncodeUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;

import java.util.ArrayList;

public class LiveHongBaoResultDialogFragment extends BaseDialogFragment {
    /**
     * List adapter for the result rows. It keeps the caller's list object itself, so items added
     * to that list appear after notifyDataSetChanged.
     */
    public static class ResultAdapter extends BaseAdapter {
        ArrayList<HongBaoHistory.UserResultBean> results;

        public ResultAdapter(ArrayList<HongBaoHistory.UserResultBean> data) {
            results = data;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row layout is inflated only when there is no recycled row; otherwise the child
            // views cached in the tag are reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hongbao_result, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
                holder.maxBadgeView = (ImageView) convertView.findViewById(R.id.iv_max_badge);
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HongBaoHistory.UserResultBean userResultBean = results.get(position);
            // The user name arrives base64-encoded and is decoded with EncodeUtil before it is
            // shown.
            holder.nameView.setText(EncodeUtil.decodeBase64(userResultBean.getUser_name_base64()));
            holder.timeView.setText(userResultBean.getTime());
            holder.moneyView.setText("¥" + userResultBean.getMoney());
            ImageUtil.loadImage(userResultBean.getIcon_url(), holder.avatarView);
            // Only an is_max value of 1 shows the badge. Setting GONE for every other value
            // matters because a recycled row may still have the badge visible from an earlier
            // item.
            holder.maxBadgeView.setVisibility(userResultBean.getIs_max() == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView nameView, timeView, moneyView;
            ImageView maxBadgeView;
            RoundedImageView avatarView;

        }
    }

    /**
     * All instances use this one tag, so show() can find a dialog that is already added instead of
     * stacking a second one.
     */
    private static String fragmentTag = "LiveHongBaoResultDialogFragment";
    @BindView(R.id.iv_logo)
    RoundedImageView logo;
    @BindView(R.id.tv_title)
    TyTextView tvTitle;
    @BindView(R.id.tv_content)
    TyTextView tvContent;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_close)
    TyImageView close;
    @BindView(R.id.bg)
    RoundedImageView tyImageView;
    /**
     * Stays null until a "display_success" reply has been parsed.
     */
    HongBaoHistory history;
    String redPackId;
    /**
     * The adapter holds this exact list object. Replacing it after initDialog would detach it from
     * the adapter.
     */
    ArrayList<HongBaoHistory.UserResultBean> userResults;
    private ResultAdapter resultAdapter;

    /**
     * Posts c=zhibo, a=redPackResult and the stored id. Every reply goes to ResultHandler first;
     * only a "display_success" action changes the content.
     */
    private void requestResult() {
        ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                LogUtil.logDebug(result.toString());
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    history = JsonUtil.parseObject(result.value, HongBaoHistory.class);
                    refreshContent();
                }
            }
        }, RequestParams.buildParams("c", "zhibo", "a", "redPackResult", "id", redPackId));
    }

    /**
     * The argument keys "0", "1" and "2" must match the keys initDialog reads.
     */
    public static LiveHongBaoResultDialogFragment newInstance(String data, String nickname, String logo) {
        Bundle args = new Bundle();
        args.putString("0", data);
        args.putString("1", nickname);
        args.putString("2", logo);
        LiveHongBaoResultDialogFragment fragment = new LiveHongBaoResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The context must be a FragmentActivity because of the cast. If an instance already exists
     * under the tag, it is reused with its original arguments and the new values are ignored. The
     * fragment is added only when the activity is not finishing and the fragment is not already
     * added. commitAllowingStateLoss lets the commit go through even after the activity has saved
     * its state.
     */
    public static LiveHongBaoResultDialogFragment show(Context context, String data, String nickname, String logo) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        LiveHongBaoResultDialogFragment dialogFragment = (LiveHongBaoResultDialogFragment) fm.findFragmentByTag(fragmentTag);
        if (null == dialogFragment) {
            dialogFragment = newInstance(data, nickname, logo);
        }
        if (!activity.isFinishing() && null != dialogFragment && !dialogFragment.isAdded()) {
            fm.beginTransaction().add(dialogFragment, fragmentTag).commitAllowingStateLoss();
        }
        return dialogFragment;
    }

    @Override
    protected void initDialog(AlertDialog.Builder dialog) {
        redPackId = getArguments().getString("0");
        String nickname = getArguments().getString("1");
        String iconUrl = getArguments().getString("2");

        // The adapter is attached to this empty list before the request starts, so refreshContent
        // always has an adapter to notify.
        userResults = new ArrayList<>();

        resultAdapter = new ResultAdapter(userResults);
        ImageUtil.loadImage(iconUrl, logo);
        tvTitle.setText(nickname + "的红包");
        lv.setAdapter(resultAdapter);
        requestResult();
    }

    /**
     * Returns without doing anything while history is null. Otherwise it sets the description and
     * appends the reply's rows, rather than replacing the existing ones. An empty or null row list
     * leaves the list unchanged.
     */
    public void refreshContent() {
        if (null == history) {
            return;
        }
        tvContent.setText(history.getDescr());
        if (history.getUser_result() != null && history.getUser_result().size() != 0) {
            userResults.addAll(history.getUser_result());
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears both the decor view and window backgrounds so only the layout's own shape shows. The
     * window is then centred, fixed at 440dp high and 288dp wide, capped at the screen width minus
     * 20dp on each side. For example, at a density of 3, a 1080px screen gives 1080 − 120 = 960,
     * which is more than 864, so the width is 864px. A 720px screen gives 600, which is less than
     * 864, so the width is 600px.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            LogUtil.logDebug(" " + DensityUtil.getScreenWidth() + " " + DensityUtil.dp2px(288f));
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // 288dp wide, but never wider than the screen minus a 20dp margin on each side
            if (DensityUtil.getScreenWidth() - 2 * DensityUtil.dp2px(20f) > DensityUtil.dp2px(288f)) {
                lp.width = DensityUtil.dp2px(288f);
            } else {
                lp.width = DensityUtil.getScreenWidth() - 2 * DensityUtil.dp2px(20f);
            }
            lp.height = DensityUtil.dp2px(440f);
            window.setAttributes(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_hon_result;
    }

    /**
     * The close icon only dismisses the dialog.
     */
    @OnClick({R.id.iv_close})
    public void onViewClicked() {
        dismiss();
    }
}
