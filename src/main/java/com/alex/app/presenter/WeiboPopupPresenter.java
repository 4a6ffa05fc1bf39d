/*
 * Shows a small popup beside a weibo item with like, reply, share and collect actions, and runs
 * the network calls behind like and collect. initPopup must be called first: it inflates the popup
 * and keeps its views, which showPopupWithOptions relabels and wires to the given weibo each time
 * the popup opens. Replies update the weibo object in place (its praise list and collection
 * status) and notify the ThreadLoadView by page index so the list can redraw. Requests are bound
 * with getRouter and run on the IO scheduler with results on the main thread, and every action
 * closes the popup through dismissPopup.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.listener.ThreadLoadView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.PopupUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.UserManager;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public class WeiboPopupPresenter extends ContextPresenter<ThreadLoadView> {

    private PopupWindow popupWindow;
    private LinearLayout praiseLayout, replyLayout, shareLayout, collectLayout;
    private TextView collectText, praiseText;

    public WeiboPopupPresenter(ThreadLoadView view) {
        super(view);
    }

    /**
     * Does nothing if the popup was never created or is already closed, so every action can call
     * it.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The current user is matched by view.getUid(); null means the user has not praised this weibo
     * yet.
     */
    private WeiboPraise findMyPraise(Weibo weibo) {
        for (WeiboPraise praise : weibo.praiseInfos) {
            if (TextUtils.equals(praise.uid, view.getUid())) {
                return praise;
            }
        }
        return null;
    }

    public void toggleCollect(final Weibo weibo, boolean fromList, final int pageIndex) {
        // fromList marks the request as coming from the user's collection list.
        HashMap<String, String> map = RequestParams.buildParams("mid", weibo.mid);
        if (fromList) {
            map.put("from_view_page", "my_weibo_collect_list");
        }
        // collectionstatus 1 means collected, so the request removes it; any other value adds it.
        ApiClient.getApiService().queryResult("weibo", weibo.collectionstatus == 1 ?
                "mainCollectDelete" : "mainCollectAdd", map)
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            // This check runs before the flip below, so showForumName is called
                            // only when an item was uncollected, with its page and mid.
                            if (weibo.collectionstatus == 1) {
                                view.showForumName(pageIndex, weibo.mid);
                            }
                            // Flipped only on success, so a failed call leaves the stored state
                            // and the next popup label unchanged.
                            weibo.collectionstatus = weibo.collectionstatus == 1 ? 0 : 1;
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    public void initPopup(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_weibo, null);
        praiseLayout = (LinearLayout) inflate.findViewById(R.id.lly_praise);
        replyLayout = (LinearLayout) inflate.findViewById(R.id.lly_reply);
        shareLayout = (LinearLayout) inflate.findViewById(R.id.lly_share);
        collectLayout = (LinearLayout) inflate.findViewById(R.id.lly_collect);
        praiseText = (TextView) inflate.findViewById(R.id.tv_praise);
        collectText = (TextView) inflate.findViewById(R.id.tv_collect);
        // The opening direction is set here once; showPopupWithOptions supplies only the offset.
        popupWindow = PopupUtils.createDefaultPopup(inflate, PopupUtils.PopupDirection.RIGHT);

    }

    public void showPopup(int page, View attach, View shareView, Weibo weibo) {
        showPopupWithOptions(page, attach, shareView, weibo, false);
    }

    public void showPopupWithOptions(final int pageIndex, View attach, final View shareView, final Weibo weibo, final boolean fromCollectList) {
        view.setWeibo(weibo);
        // The praised state is read when the popup opens and captured by the click handler below,
        // so it reflects the list at show time.
        final WeiboPraise praise = findMyPraise(weibo);
        final boolean praised = praise != null;
        if (praised) {
            // The label switches between an undo text and the normal action text, based on the
            // current state.
            praiseText.setText("取消");
        } else {
            praiseText.setText("赞");
        }
        if (weibo.collectionstatus == 1) {
            collectText.setText("已收藏");
        } else {
            collectText.setText("收藏");
        }
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // The click is ignored when view.isPraised() is true or the phone check fails; the
                // popup is already closed either way.
                if (view.isPraised()
                        || !UserManager.checkAuthPhone(getContext())) {
                    return;
                }
                ApiClient.getApiService().queryResult("weibo", praised ?
                                "praiseDelete" : "praiseAdd",
                        RequestParams.buildParams("mid", weibo.mid, "appDeviceId", DeviceUtils.getDeviceMd5(getContext())))
                        .compose(getRouter())
                        .compose(RxSchedulers.ioMainObservableTransformer())
                        .doOnNext(new ResultConsumer<Result>() {
                            @Override
                            public void next(Result result) throws Exception {
                                ResultHandler.handleResult(getContext(), result);
                                // The server demands phone verification: show its message and, on
                                // confirm, open the phone-binding screen for a result. No list
                                // change follows.
                                if (TextUtils.equals(result.action, "must_auth_phone")) {
                                    DialogUtils.showAlert(getContext(), result.value, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().startActivityForResult(SimpleActivity.createIntentWithTexts
                                                    (getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                        }
                                    });
                                    return;
                                }
                                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                                    if (praised) {
                                        // Removing uses the entry found when the popup opened;
                                        // adding uses the praise object the view supplies for the
                                        // current user.
                                        weibo.praiseInfos.remove(praise);
                                    } else {
                                        weibo.praiseInfos.add(view.getPraise());
                                    }
                                    // Called only on success, so the page redraws with the changed
                                    // praise list.
                                    view.showPageCount(pageIndex);

                                }
                            }
                        })
                        .subscribe(new NoopSubscriber<Result>());
            }
        });
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if (view.isPraised()
                        || !UserManager.checkAuthPhone(getContext())) {
                    return;
                }
                // Opens the reply screen for this weibo's author and mid; 201 is the request code
                // the host sees in its result.
                startActivityForResult2(WeiboReplyActivity.newReplyIntent(view.getActivity(),
                        weibo.username, weibo.mid, null), 201);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host context is cast to LifecycleHost, so the popup must have been opened
                // from one.
                shareWeibo(((LifecycleHost) getContext()), shareView, weibo.share.shareTitle, weibo.share.shareDescr,
                        weibo.share.shareUrl, weibo.share.shareImageUrl, weibo.mid, weibo.uid);
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle starts before the popup closes; the label refreshes only the next
                // time the popup is shown.
                toggleCollect(weibo, fromCollectList, pageIndex);
                dismissPopup();
            }
        });
        View inflate = popupWindow.getContentView();
        // Zero specs measure the content unconstrained, which gives its natural size before it is
        // ever shown.
        inflate.measure(0, 0);
        int measuredWidth = inflate.getMeasuredWidth();
        int measuredHeight = inflate.getMeasuredHeight();
        // The x offset puts the popup fully left of the anchor, and the y offset centres it
        // vertically on the anchor. For example, an anchor 40 high and a popup 100 high give -70,
        // so the popup spans from 30 above the anchor's top to 70 below it, centred 20 below the
        // top like the anchor.
        popupWindow.showAsDropDown(attach, -measuredWidth, -(attach.getHeight() + measuredHeight) / 2);
    }

    public void shareWeibo(LifecycleHost rxActivity, View shareView, String shareTitle,
                           String shareDescr, String shareUrl, String shareImageUrl, String mid, String uid) {
        // The given view is captured as an image and shared with the text, link and image url, and
        // the popup closes afterwards.
        ShareUtil.showShareWithImage(rxActivity, ImageUtil.captureView(shareView)
                , shareTitle, shareDescr, shareUrl, shareImageUrl
                , mid, uid);
        dismissPopup();
    }


}
