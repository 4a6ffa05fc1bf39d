/*
 * Lists the user's money notices, paged from the msg/moneyNoticeList endpoint with a status
 * argument. With status 0, load-more is off; the first data load adds a "see older messages"
 * footer and switches status to 1. Tapping the footer refreshes with status 1 and turns paging on.
 * The showingOlderTip flag decides whether the action button deletes the listed notices by rid or
 * all notices. Notices that carry an extra page get a detail link that opens the matching screen.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.HongbaoMsg;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class WalletNoticeFragment extends BaseListFragment<HongbaoMsg> {
    /**
     * Binds each notice row, showing the detail row and money amount only when the data has them.
     */
    private static class MoneyNoticeAdapter extends StatefulAdapter<HongbaoMsg> {
        public MoneyNoticeAdapter() {
            super(R.layout.item_money_notice, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, HongbaoMsg item) {
            HongbaoMsg msg = item;

            TextView tv_center_line_= helper.getView(R.id.tv_center_line_);
            LinearLayout ll_detail_ = helper.getView(R.id.ll_detail_);
            // A missing extra page, or type "none", hides the detail row; the larger bottom
            // padding then closes the gap it leaves.
            if (msg.getExtra_page() != null && !TextUtils.equals(msg.getExtra_page().getType(), "none")) {
                tv_center_line_.setPadding(0, DensityUtil.dp2px(12.0F), 0, DensityUtil.dp2px(12.0F));
                ll_detail_.setVisibility(View.VISIBLE);
            } else {
                tv_center_line_.setPadding(0, DensityUtil.dp2px(12.0F), 0, DensityUtil.dp2px(24.0F));
                ll_detail_.setVisibility(View.GONE);

            }

            helper.setText(R.id.tv_title, msg.getTitle());
            helper.setText(R.id.tv_center_line_, msg.getContent());


            helper.setText(R.id.tv_modified_,msg.getModified_time());
            LinearLayout rv_money= helper.getView(R.id.rv_money);
            // The money row is hidden only when the amount is exactly the string "0".
            if (!TextUtils.equals("0",msg.getMoney())) {
                rv_money.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_money,String.valueOf(msg.getMoney()));

            } else {

                rv_money.setVisibility(View.GONE);
                // Clears the amount so a recycled row does not keep a previous value.
                helper.setText(R.id.tv_money, "");
            }

            attachChildLongListeners(helper, true, R.id.tv_detail_);
            // Routes taps on the detail link to the item click listener set in initAdapter.
            bindClickListeners(helper, R.id.tv_detail_);
        }

    }
    /**
     * Read in buildParams; 0 asks for the latest notices, and onDataLoaded changes it to 1 so
     * later requests ask for older ones.
     */
    private int status;
    /**
     * True while the footer tip is offered; while true, the action button deletes only the listed
     * rids instead of everything.
     */
    private boolean showingOlderTip = false;
    private TextView moreTipView;
    public WalletNoticeFragment() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C8));
    }

    @Override

    protected HashMap<String, String> buildParams() {
        // Uses the current status value, so a refresh after onDataLoaded changed it fetches a
        // different set.
        return RequestParams.buildParams("c", "msg", "a", "moneyNoticeList","status", String.valueOf(status));
    }

    /**
     * Asks the server which page holds the post. A page of 0 opens the thread from the start with
     * no post id; any other page opens that page positioned at pid.
     */
    public void jumpToThread(final String tid, final String pid) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    int jump_page_num = JsonUtil.getIntField(result.value, "jump_page_num");
                    if (jump_page_num == 0) {
                        startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, null, 0));
                    } else {
                        startActivity(ThreadActivity.newIntentWithPage(getContext(), tid, pid, jump_page_num));
                    }
                }
            }
        }, "c", "thread", "a", "jumpPageNum", "tid", tid, "pid", pid);
    }

    /**
     * The status is stored under key "1" and read back in onCreate with a default of 0.
     */
    public static WalletNoticeFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("1",status);
        WalletNoticeFragment fragment = new WalletNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Dispatches on the extra page's type string; "none", any unknown type and a null extra page
     * do nothing.
     */
    private void handleExtraPage( HongbaoMsg item) {

        HongbaoMsg.ExtraPageBean extraPage = item.getExtra_page();
        if (extraPage == null){return;}
        if (TextUtils.equals(extraPage.getType(),"thread_detail")){
            jumpToThread(extraPage.getParams().getTid(),extraPage.getParams().getPid());
        }else if (TextUtils.equals(extraPage.getType(),"user_home")){
            startActivity(PersonalCenterActivity.newUserIntent(getContext(),extraPage.getParams().getUid()));
        }else if (TextUtils.equals(extraPage.getType(),"webview")){
            startActivity(WebViewActivity.newIntent(getContext(),extraPage.getParams().getUrl()));
        }else if (TextUtils.equals(extraPage.getType(),"suipai_detail")){
            startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37,extraPage.getParams().getMid(),null));
        }else if (TextUtils.equals(extraPage.getType(),"zhibo_detail")){
            startActivity(LiveActivity.createIntent(getContext(),extraPage.getParams().getId()));
        }else if (TextUtils.equals(extraPage.getType(),"user_info_edit")){
            startActivity(SimpleActivity.createIntent(getContext(),29));
        }else if (TextUtils.equals(extraPage.getType(),"none")){

        }

    }


    @Override
    protected void addItemDecoration2() {
    }


    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        updateEmptyView();
    }

    @Override
    protected void onDataLoaded(List<HongbaoMsg> data) {
        super.onDataLoaded(data);
        // Clears the session's money notice count once data has arrived.
        AppSession.getNoticeResult().moneyNum = 0;
        if (status==0){
            // The footer view is created once and reused until the else branch drops it.
            if (moreTipView==null){
                moreTipView = new TextView(getContext());
                moreTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int hPadding = DensityUtil.dp2px(15.0F);
                moreTipView.setPadding(0,hPadding,0,hPadding);
                moreTipView.setTextSize(16);
                moreTipView.setText("查看更早的消息…");
                moreTipView.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
                moreTipView.setGravity(Gravity.CENTER);

                moreTipView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.C8));
                moreTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refreshes with status already 1, and removes the footer so it cannot be
                        // tapped again.
                        WalletNoticeFragment.this.reload();
                        WalletNoticeFragment.this.adapter.removeAllFooterView();
                    }
                });

            }
            adapter.addFooterView(moreTipView);
            // Flipping status here means this branch runs only for the first load of a status-0
            // fragment.
            status = 1;
            showingOlderTip = true;
        }else {
            // From status 1 on, any footer is removed and paging is turned on.
            if (moreTipView!=null){
                adapter.removeAllFooterView();
                moreTipView = null;
            }
            setLoadMoreListener();
            showingOlderTip = false;
        }

    }

    @Override
    protected void initAdapter() {
        adapter = new MoneyNoticeAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (view.getId()) {

                    case R.id.tv_detail_:
                        LogUtil.logDebug("tv_detail");
                        // The adapter resolves the row from the position it reports;
                        // handleExtraPage returns at once if the row has no extra page.
                        HongbaoMsg item = adapter.getItem(position);
                        handleExtraPage(item);
                        break;

                }


            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                HongbaoMsg item = adapter.getItem(position);
                // Long press deletes only this row's rid; all is false, so the row is removed by
                // position on success.
                confirmDelete(position,item.getRid(),false);
                return true;
            }
        });
    }
    private void confirmDelete(final int position,final String rid, final boolean all){
        DialogUtils.showAlert(getContext(), all?"确认清空最新通知吗":"确认删除这条通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Bulk deletion of the listed notices ends the tip mode before the request is
                // sent.
                if (all&&showingOlderTip){
                    showingOlderTip = false;
                }
                deleteNotice(position,rid,all);
            }
        });
    }

    /**
     * rid can be one id or a comma-joined list from getAllRids; the server receives it as relid in
     * both cases.
     */
    private void deleteNotice(final int position, String rid, final boolean all){
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    if (all){
                        // After a bulk delete every listed row is gone, so the empty view is shown
                        // instead of removing rows one at a time.
                        adapter.showEmptyView();
                    }else {
                        adapter.remove(position);
                    }
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "moneyNoticeDelete", "relid",rid);
    }
    private void deleteAllNotices(){
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    adapter.showEmptyView();
                    updateEmptyView();
                }
            }
        }, "c", "msg", "a", "moneyNoticeDeleteAll");
    }
    private void reload(){
        refresh();
    }


    /**
     * Joins the rids of the listed items with commas and skips null items. Example: rids a, b and
     * c give "a,b,c".
     */
    public String getAllRids(){
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
           HongbaoMsg item =  adapter.getItem(i);
           if (item==null)continue;
            if (i!=0){
                builder.append(",");
            }
            builder.append(item.getRid());

        }
        return builder.toString();
    }

    @Override
    public void onActionClick() {
        // In tip mode only the notices on screen are deleted; otherwise the user confirms clearing
        // every notice.
        if (showingOlderTip) {
            confirmDelete(0,getAllRids(),true);
        }else {
            confirmClearAll();
        }
    }

    public void confirmClearAll(){
        DialogUtils.showAlert(getContext(), "确认清空全部通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               deleteAllNotices();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing status defaults to 0, the latest-notices mode with the older-messages footer.
        status = args.getInt("1",0);
        if (status == 0){
            showingOlderTip = true;
            // Paging stays off in status 0 until onDataLoaded switches to status 1 and installs
            // the load-more listener.
            setLoadMoreEnabled(false);
        }
    }
}
