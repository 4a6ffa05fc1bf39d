/*
 * Presenter for like and follow actions on a thread's detail page: liking a single post, two kinds
 * of thread reaction, and following the author. Each action has its own busy flag, which blocks
 * repeat taps until that request ends. On the success action, the matching counters and flags are
 * updated in place on the ThreadTypeWrapper, the view is told which position changed, and a pulse
 * animation plus a fly animation plays. Other results only go through ResultHandler.
 */
package com.alex.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.DetailView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.LikeAnimationHelper;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class ThreadPraisePresenter extends ContextPresenter<DetailView> {
    /**
     * Busy flag for praiseThread.
     */
    private boolean isPraiseRequesting;
    /**
     * Busy flag for praisePost, separate from praiseThread's flag, so a post like and a thread
     * reaction can run at the same time.
     */
    private boolean isPraiseInFlight;
    /**
     * Busy flag for toggleAttention.
     */
    private boolean isAttentionRequesting;

    public ThreadPraisePresenter(DetailView view) {
        super(view);
    }
    /**
     * Flips isuserpraise and moves praisenum with it. For example, isuserpraise 0 with praisenum 5
     * becomes 1 with 6; calling it again goes back to 0 with 5. Non-success results change
     * nothing.
     */
    private void updatePraiseState(View praiseView, Result result, ThreadTypeWrapper wrapper, int position) {
        if (TextUtils.equals(result.action,"operate_prompt_success")){
            int state=(wrapper.isuserpraise==0)?1:0;

            if (state!=0){
                wrapper.praisenum++;
            }else {
                wrapper.praisenum--;
            }
            wrapper.isuserpraise=state;
            view.showCurrentPosition(position);
            view.showNoContent();
            refreshPraiseView(praiseView);
        }

    }
    /**
     * Flips isuserattention between 0 and 1 on success. No counter is kept for follows.
     */
    private  void updateAttentionState(Result result,ThreadTypeWrapper wrapper,int position){
        if (TextUtils.equals(result.action,"operate_prompt_success")){
            wrapper.isuserattention=(wrapper.isuserattention==0)?1:0;
            view.showCurrentPosition(position);
        }
    }
    /**
     * curType 1 toggles the praise1 flag and count. Any other type toggles praise0. For example,
     * type 0 with isuserpraise0 1 and praise0num 4 becomes 0 and 3. Only the chosen kind changes,
     * so both kinds can be set at once.
     */
    private void updatePraiseCount(View praiseView, ThreadTypeWrapper wrapper, Result result, int curType, int position) {
        if (TextUtils.equals(result.action,"operate_prompt_success")){
            boolean praised1=(wrapper.isuserpraise1==0);
            boolean praised0=(wrapper.isuserpraise0==0);
            int praisedState1=praised1?1:0;
            int praisedState0=praised0?1:0;
            if (curType==1){
                if (praisedState1!=0){
                    wrapper.praise1num++;
                }else {
                    wrapper.praise1num--;
                }
                wrapper.isuserpraise1=praisedState1;
            }else {
                if (praisedState0!=0){
                    wrapper.praise0num++;
                }else {
                    wrapper.praise0num--;
                }
                wrapper.isuserpraise0=praisedState0;
            }

            refreshPraiseViewSecondary(praiseView);
            view.showCurrentPosition(position);
            view.showNoContent();
        }
    }
    /**
     * A fresh helper is made for each animation. The pulse starts with no delay and the second
     * effect flies left; the secondary variant flies right.
     */
    private void refreshPraiseView(View praiseView) {
        LikeAnimationHelper.create().playPulse(praiseView, 0L);
        LikeAnimationHelper.create().startFlyLeft(getActivity(), praiseView);
    }
    private void refreshPraiseViewSecondary(View praiseView) {
        LikeAnimationHelper.create().playPulse(praiseView, 0L);
        LikeAnimationHelper.create().startFlyRight(getActivity(), praiseView);
    }

    /**
     * The post is identified by its pid alone. The state updates before ResultHandler runs, so the
     * counters have changed before any prompt appears.
     */
    public void praisePost(final View praiseView, final ThreadTypeWrapper wrapper, final int position){
        if (isPraiseInFlight){
            return;
        }
        isPraiseInFlight=true;
        HashMap<String, String> params = RequestParams.buildParams("pid", wrapper.pid);
        ApiClient.getApiService().queryResult("posts","praiseEdit",params)
                .compose(getRouter())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        updatePraiseState(praiseView, result, wrapper, position);
                        ResultHandler.handle(getContext(),result);

                    }
                })
                .subscribe(new NoopSubscriber<Result>(){
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isPraiseInFlight=false;
                    }
                });
    }
    public void praiseThread(final Context context,final View praiseView,final ThreadTypeWrapper wrapper, String tid, final int type, final int position ){
        if (isPraiseRequesting){
            return;
        }
        isPraiseRequesting=true;
        // type is sent as a string and is also passed to updatePraiseCount as curType, so the
        // counter that changes matches the reaction that was requested.
        ApiClient.getApiService().queryResult("thread","threadPraiseEdit",RequestParams.buildParams("tid",tid,"type",String.valueOf(type)))
                .compose(getRouter())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        updatePraiseCount(praiseView, wrapper, result, type, position);
                        ResultHandler.handle(context, result);

                    }
                })
                .subscribe(new NoopSubscriber<Result>(){
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isPraiseRequesting=false;
                    }
                });
    }

    /**
     *     关注或取消关注
     */
    public void toggleAttention(final ThreadTypeWrapper wrapper, final int position) {
        if (isAttentionRequesting){
            return;
        }
        isAttentionRequesting=true;
        // The operation depends on the current flag: 0 sends attentionAdd, and any other value
        // sends attentionDelete. Here ResultHandler runs before the local state flips, which is
        // the reverse of the praise methods.
        ApiClient.getApiService()
                .queryResult("user", (wrapper.isuserattention==0)?"attentionAdd":"attentionDelete", RequestParams.buildParams("uid",wrapper.uid,"from_view_page","thread_info"))
                .compose(getRouter())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handle(getContext(),result);
                        updateAttentionState(result,wrapper,position);
                    }
                })
                .subscribe(new NoopSubscriber<Result>(){
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        isAttentionRequesting=false;
                    }
                });
    }
}
