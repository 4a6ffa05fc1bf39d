/*
 * Handles only the FOO action, by running a reactive chain that logs how long it took to deliver a
 * timestamp. loadInitialData emits the current time and passes it through an identity map on the
 * io scheduler. The observer logs the elapsed milliseconds, and an error is logged with its
 * message.
 */
package com.alex.e.component;

import android.app.IntentService;
import android.content.Intent;

import com.alex.e.misc.NextObserver;
import com.alex.app.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class InitIntentService extends IntentService
{
    public InitIntentService()
    {
        super("InitIntentService");
    }

    /**
     * Intents with a null action or any other action are ignored.
     */
    private static final String ACTION_FOO = "com.alex.e.component.action.FOO";

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action))
            {
                loadInitialData();
            }
        }
    }

    private void loadInitialData()
    {
        // The map returns its input unchanged, so the logged figure is only the delay from capture
        // to the observer's next call. For example, a time captured at 1000 and received at 1003
        // logs 3.
        Observable.just(System.currentTimeMillis())
                .map(new Function<Long, Long>()
                {
                    @Override
                    public Long apply(Long aLong) throws Exception
                    {
                        return aLong;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new NextObserver<Long>()
                {
                    @Override
                    public void next(Long startTime)
                    {
                        LogUtil.logDebug("初始化 main activity " + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onComplete()
                    {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        LogUtil.logDebug("main activity setData error " + e.getMessage());
                    }
                });

    }
}
