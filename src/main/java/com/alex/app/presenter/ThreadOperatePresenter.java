/*
 * Presenter for the actions on a thread or reply: report, shield, in-thread pin, delete, reply
 * reward rating and tipping, a page-picker popup, and collect/uncollect. Actions that need a form
 * go to SimpleActivity or WebViewActivity, using fixed request codes so that the host can tell the
 * results apart. Direct actions call ApiClient.queryResult, with the module and operation names as
 * strings, and report back through the PostListView. Permissions flags equal to 1 decide which
 * branches and menu entries are available. The collect state lives in this presenter and is
 * flipped only after the server confirms.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.PostListView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.PagePickerPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadOperatePresenter extends ContextPresenter<PostListView> {

    /**
     * Created lazily on the first showPopup call and reused afterwards.
     */
    private PagePickerPopup popupWindow;
    /**
     * Starts false. The host should call setCollected with the thread's real state before
     * toggleCollection, otherwise the first toggle sends the add operation.
     */
    private boolean isCollected;
    /**
     * Guard for toggleCollection: set in onStart and cleared in onTerminate, so taps made while a
     * request is running are ignored.
     */
    private boolean isCollectRequesting;

    public ThreadOperatePresenter(PostListView view) {
        super(view);
    }
    public boolean isCollected(){
        return isCollected;
    }
    /**
     * The operate code chooses the branch: 1 is shield or report, 3 is pin toggle, 2 is delete.
     * Other codes do nothing. Branch 3 needs a non-null wrapper, and branch 2 needs non-null
     * permissions. The value of isReply separates deleting a reply (1) from deleting a thread.
     */
    public void handleOperate(final int isReply, final int operate, final int position, final ThreadTypeWrapper wrapper, final String tid, String fName, final String fid, final Permissions permissions, final ArrayList<String> notes) {
        switch (operate) {
            case 1:
                // Shield permission takes priority over reporting. The shield screen gets the
                // wrapper's pid when there is one, otherwise null, and its result comes back with
                // request code 412.
                if (permissions != null&&permissions.adminShieldPermission==1){
                    String shieldPid=wrapper!=null&&!TextUtils.isEmpty(wrapper.pid)?wrapper.pid:null;
                    Intent intent = SimpleActivity.createIntentWithList(getContext(), 15, tid, shieldPid, notes);
                    startActivityForResult2(intent,412);
                }else {
                    // The report targets a reply pid only when the wrapper has a non-empty pid and
                    // a realPosition other than 0. In every other case the pid is null and only
                    // the tid is sent.
                    String reportPid=wrapper!=null&&wrapper.realPosition!=0&&!TextUtils.isEmpty(wrapper.pid)?wrapper.pid:null;
                    startActivity2(SimpleActivity.createIntentWithTexts(getContext(), 6, tid, reportPid));
                }
                break;
            case 3:
                // An isTop of 0 sends type "add"; any other value sends "delete". On the success
                // action the server's message is shown in a dialog and the view refreshes to pick
                // up the new order.
                final boolean toTop = wrapper.isTop == 0;

                HashMap<String, String> temp = RequestParams.buildParams("tid", tid);
                temp.put("pid",wrapper.pid);
                if (toTop) {
                    temp.put("type", "add");
                } else {
                    temp.put("type", "delete");
                }
                ApiClient.getApiService()
                        .queryResult("thread",
                                "toppedEdit", temp)
                        .compose(getRouter())
                        .compose(RxSchedulers.applySchedulers())
                        .doOnNext(new ResultConsumer<Result>() {
                            @Override
                            public void next(Result result) throws Exception {
                                if (TextUtils.equals("operate_prompt_success",result.action)){
                                    DialogUtils.showDialogWithButton(getContext(),result.value,"确认");
                                    view.refresh();
                                }
                            }
                        })
                        .subscribe(new NoopSubscriber<Result>());

                break;
            case 2:

                // Admin delete goes through a form screen instead of a direct call. Non-admin
                // deletes are confirmed with a dialog and then sent straight to the server.
                if (permissions.adminThreadDeletePermission==1){
                    int requestCode=300;
                    // tid, fid and the ban permission are packed into one "&"-separated string.
                    // For example, tid 12, fid 3 and ban 1 give "12&3&1".
                    String adminInfo=tid+"&"+fid+"&"+permissions.adminBanPermission;
                    String threadAuthorPid=null;
                    // Given a reply pid at a realPosition other than 0, the form works on that
                    // reply and returns with 403. Otherwise it works on the whole thread and
                    // returns with 300.
                    if (wrapper!=null&&wrapper.realPosition!=0&&!TextUtils.isEmpty(wrapper.pid)){
                        threadAuthorPid=wrapper.pid;
                        requestCode=403;
                    }
                    Intent intent=SimpleActivity.createIntentWithListIndexParcel(getContext(), 7, adminInfo, threadAuthorPid, notes, position,permissions);
                    startActivityForResult2(intent,requestCode);
                }else if (permissions.userThreadDeletePermission==1&&isReply!=1){
                    DialogUtils.showStyledDialog(getContext(), "提示", "确定要删除此主题吗？", "确定删除", "再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> params = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");

                            ApiClient.getApiService()
                                    .queryResult("thread", "topicDelete", params)
                                    .compose(RxSchedulers.applySchedulers())
                                    .compose(getRouter())
                                    .doOnNext(new ResultConsumer<Result>() {
                                        @Override
                                        public void next(Result result) throws Exception {
                                            // On success, the deletion is broadcast on the bus
                                            // with the tid and the view switches to its empty
                                            // state. ResultHandler.handle then processes every
                                            // result, successful or not.
                                            if (TextUtils.equals("operate_prompt_success", result.action)) {
                                                BusPoster.postDeleteResult(0, tid, null);
                                                view.showEmpty();
                                            }
                                            ResultHandler.handle(getContext(), result);
                                        }
                                    }).subscribe(new NoopSubscriber<Result>());

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }else if (wrapper.userReplyDeletePermission==1&&isReply == 1){
                    // Reply self-delete depends on the wrapper's own userReplyDeletePermission,
                    // not on Permissions. It adds fid and the reply pid to the thread-delete
                    // parameters.
                    DialogUtils.showAlert(getContext(), "是否确定删除？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> params = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
                            params.put("fid",fid);
                            params.put("pid",wrapper.pid);
                            ApiClient.getApiService()
                                    .queryResult("posts", "replyDelete", params)
                                    .compose(getRouter())
                                    .compose(RxSchedulers.applySchedulers())
                                    .doOnNext(new ResultConsumer<Result>() {
                                        @Override
                                        public void next(Result result) throws Exception {
                                            LogUtil.logDebug(result.toString());
                                            // This call succeeds with "operate_parse_success",
                                            // unlike the prompt action used elsewhere. The new
                                            // totalPage is read from the JSON in result.value and
                                            // passed to the view together with the list position.
                                            if (TextUtils.equals("operate_parse_success", result.action)) {
                                                String totalPost = JsonUtil.getStringField(result.value, "totalPage");
                                                view.showItemResult(position, totalPost);
                                            }
                                            ResultHandler.handle(getContext(),result);
                                        }
                                    }).subscribe(new NoopSubscriber<Result>());
                        }
                    });
                }

                break;
        }
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Builds the menu labels from the reward state and the permissions, then dispatches on the
     * tapped label's text. Each label added here must match a case below exactly, or tapping it
     * does nothing. threadWrapper and permissions must be non-null.
     */
    public void showReplyMenu(Context context, final ThreadTypeWrapper threadWrapper, final Reward reward, final String tid, final String fid, final int position, Permissions permissions, final ArrayList<String> notes) {
        List<String> options = new ArrayList<>();
        //悬赏回复
        if (reward!=null&&reward.getStatusNum()==1&&threadWrapper.rewardSetStatus==1)
        {  options.add("悬赏结果评定");  }
        //删除回复
        if(permissions.adminThreadDeletePermission==1||threadWrapper.userReplyDeletePermission==1)
        { options.add("删除此回复");}
        //屏蔽回复权限
        if (permissions.adminShieldPermission==1){
            // The label follows ifshield: 0 offers shielding, and any other value offers removing
            // the shield. Both labels lead to the same case below.
            options.add(threadWrapper.ifshield == 0?"屏蔽此回复":"取消屏蔽此回复");
        }

        //置顶回复
        if (permissions.adminTopPostPermission==1){
            //管理员置顶权限授予
            options.add(threadWrapper.isTop == 0 ? "设为帖内置顶" : "取消帖内置顶");
        }

        // Report and tip are always offered, and they come last in the menu.
        options.add("举报此回复");
        options.add("打赏此回复");

        DialogUtils.showListDialogFromList(context, options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row, so the text is read back from the same
                // options list that filled the dialog.
                String action = options.get(which);
                switch (action) {
                    case "删除此回复":
                        // Admins go to the delete form with request code 403 and always pass the
                        // reply pid. Everyone else confirms and calls replyDelete directly, with
                        // the same handling as in handleOperate.
                        if (permissions.adminThreadDeletePermission==1){
                            String adminInfo=tid+"&"+fid+"&"+permissions.adminBanPermission;
                            String threadAuthorPid=threadWrapper.pid;
                            Intent intent=SimpleActivity.createIntentWithListIndexParcel(getContext(), 7, adminInfo, threadAuthorPid, notes, position,permissions);
                            startActivityForResult2(intent,403);
                        }else {
                            DialogUtils.showAlert(getContext(), "是否确定删除？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HashMap<String, String> params = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
                                    params.put("fid",fid);
                                    params.put("pid", threadWrapper.pid);
                                    ApiClient.getApiService()
                                            .queryResult("posts", "replyDelete", params)
                                            .compose(getRouter())
                                            .compose(RxSchedulers.applySchedulers())
                                            .doOnNext(new ResultConsumer<Result>() {
                                                @Override
                                                public void next(Result result) throws Exception {
                                                    LogUtil.logDebug(result.toString());
                                                    if (TextUtils.equals("operate_parse_success", result.action)) {
                                                        String totalPost = JsonUtil.getStringField(result.value, "totalPage");
                                                        view.showItemResult(position, totalPost);
                                                    }
                                                    ResultHandler.handle(getContext(),result);
                                                }
                                            }).subscribe(new NoopSubscriber<Result>());
                                }
                            });
                        }
                        break;
                    case "举报此回复":
                        ThreadTypeWrapper wrapper=threadWrapper;
                        // Same reply-pid rule as the report branch in handleOperate: realPosition
                        // 0 or an empty pid gives a null pid.
                        String reportPid=wrapper!=null&&wrapper.realPosition!=0&&!TextUtils.isEmpty(wrapper.pid)?wrapper.pid:null;
                        startActivity2(SimpleActivity.createIntentWithTexts(getContext(), 6, tid, reportPid));
                        break;
                    case "设为帖内置顶":
                    case "取消帖内置顶":
                        // Uses the same pin toggle as case 3 of handleOperate, driven by this
                        // reply's isTop.
                        boolean toTop = threadWrapper.isTop == 0;
                        HashMap<String, String> temp = RequestParams.buildParams("tid", tid);
                        temp.put("pid",threadWrapper.pid);
                        if (toTop) {
                            temp.put("type", "add");
                        } else {
                            temp.put("type", "delete");
                        }
                        ApiClient.getApiService()
                                .queryResult("thread",
                                        "toppedEdit", temp)
                                .compose(getRouter())
                                .compose(RxSchedulers.applySchedulers())
                                .doOnNext(new ResultConsumer<Result>() {
                                    @Override
                                    public void next(Result result) throws Exception {
                                        if (TextUtils.equals("operate_prompt_success",result.action)){
                                            DialogUtils.showDialogWithButton(getContext(),result.value,"确认");
                                            view.refresh();
                                        }
                                    }
                                })
                                .subscribe(new NoopSubscriber<Result>());
                        break;
                    case "悬赏结果评定":
                        // An empty pid is passed as null. The reward travels as a Parcelable, and
                        // the result returns with 407.
                        String parma = !TextUtils.isEmpty(threadWrapper.pid)?threadWrapper.pid:null;
                        startActivityForResult2(SimpleActivity.createIntentWithTextsAndParcel(getContext(),81,parma,threadWrapper.name,reward),407);
                        break;
                    case "打赏此回复":
                        String url=null;
                        // The tip page opens only when the reply has a reward entry with a
                        // non-empty URL. In every other case the tap is silently ignored.
                        if(threadWrapper!=null&&threadWrapper.mDashang!=null&&!TextUtils.isEmpty(threadWrapper.mDashang.url)){
                            url = threadWrapper.mDashang.url;
                            getActivity().startActivityForResult(WebViewActivity.newIntent(getContext(), url), 400);
                        }
                        break;
                    case "屏蔽此回复":
                    case "取消屏蔽此回复":
                        String shieldPid=!TextUtils.isEmpty(threadWrapper.pid)?threadWrapper.pid:null;
                        // Unlike the shield branch in handleOperate, this one also passes
                        // ifshield, so the form knows whether it is adding or removing a shield.
                        // Its result comes back with 412.
                        Intent intent3=SimpleActivity.createIntentWithListAndIndex(getContext(),15,tid,shieldPid,notes,threadWrapper.ifshield);
                        startActivityForResult2(intent3,412);

                        break;
                }
            }
        });
    }

    /**
     * The constructor's page values matter only on the first call. Later calls reuse the same
     * popup and pass the current values to show.
     */
    public void showPopup(View v, int currentPage, int totalPage) {
        if (popupWindow==null){
            popupWindow=new PagePickerPopup(getContext(),currentPage,totalPage);
            popupWindow.setListener(new PagePickerPopup.OnPageSelectListener() {
                @Override
                public void onItemSelected(View v, int position) {
                    // The picker's index starts at 0, so the view receives it plus one: index 0
                    // becomes page 1.
                    view.showPosition(position+1);
                }

                @Override
                public void onDismiss() {
                    view.onDismiss();
                }
            });
        }
        popupWindow.show(v,currentPage,totalPage);
    }

    public void toggleCollection(final String tid) {
        if (isCollectRequesting){
            return;
        }
        // The operation is chosen from the local flag: collected sends the delete operation, and
        // not collected sends the add operation.
        String operate=isCollected?"userCollectionThreadDel":"userCollectionThreadAdd";
        HashMap<String, String> params = RequestParams.buildParams("tid", tid);
        ApiClient.getApiService()
                .queryResult("thread",operate, params)
                .compose(getRouter())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // The server result is handled first, for every action. The local flag and
                        // the view change only on "operate_prompt_success".
                        ResultHandler.handle(getContext(),result);
                        if (!TextUtils.equals(result.action,"operate_prompt_success")){
                            return;
                        }

                        isCollected=!isCollected;
                        view.showCollected(isCollected);
                    }
                })
                .subscribe(new NoopSubscriber<Result>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        isCollectRequesting=true;
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isCollectRequesting=false;
                    }
                });
    }

}
