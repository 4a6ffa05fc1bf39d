/*
 * Connects HomeMenuFragment's view fields to views found by id in the inflated layout, and routes
 * clicks on the month view and the ll_weather view to the fragment's onViewClicked(View). The
 * constructor does every lookup and wires both listeners in one pass. unbind undoes it by clearing
 * each bound field and detaching both click listeners. The two View fields keep the clickable
 * views so unbind can still reach them after the target's fields are nulled. Call the constructor
 * once per inflated view and unbind at most once, because a second unbind throws.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class HomeMenuFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here marks the bindings as
     * already released.
     */
    private HomeMenuFragment target;
    /**
     * Holds the month view so unbind can remove its click listener.
     */
    private View view2131297211;
    /**
     * Holds the ll_weather view for the same reason.
     */
    private View view2131297141;

    @UiThread
    public HomeMenuFragment_ViewBinding(final HomeMenuFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used instead of the typed lookup because the same view also gets a
        // click listener. The description string goes into the error raised when the id is not
        // found in source.
        view = Utils.findRequiredView(source, R.id.month, "field 'mMonth' and method 'onViewClicked'");
        target.mMonth = Utils.castView(view, R.id.month, "field 'mMonth'", TextView.class);
        view2131297211 = view;
        // DebouncingOnClickListener filters out clicks that arrive in rapid succession before it
        // calls doClick, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views share this handler, so the fragment has to tell them apart
                // through the View it is passed, for example by its id.
                target.onViewClicked(p0);
            }
        });
        // Each typed lookup throws if the id is missing or the view is not of the stated class. A
        // layout change that drops or retypes one of these views therefore fails here, at bind
        // time, rather than later.
        target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
        target.mWeekday = Utils.findRequiredViewAsType(source, R.id.weekday, "field 'mWeekday'", TextView.class);
        target.mNongli = Utils.findRequiredViewAsType(source, R.id.nongli, "field 'mNongli'", TextView.class);
        target.mNongliMonth = Utils.findRequiredViewAsType(source, R.id.nongli_month, "field 'mNongliMonth'", TextView.class);
        target.mWeatherLayout = Utils.findRequiredViewAsType(source, R.id.weather_layout, "field 'mWeatherLayout'", LinearLayout.class);
        target.mTodayTemp = Utils.findRequiredViewAsType(source, R.id.today_temp, "field 'mTodayTemp'", TextView.class);
        target.mTodayPm = Utils.findRequiredViewAsType(source, R.id.today_pm, "field 'mTodayPm'", TextView.class);
        target.mTodayWeather = Utils.findRequiredViewAsType(source, R.id.today_weather, "field 'mTodayWeather'", ImageView.class);
        target.mTomorrowTemp = Utils.findRequiredViewAsType(source, R.id.tomorrow_temp, "field 'mTomorrowTemp'", TextView.class);
        target.mTomorrowPm = Utils.findRequiredViewAsType(source, R.id.tomorrow_pm, "field 'mTomorrowPm'", TextView.class);
        target.mTomorrowWeather = Utils.findRequiredViewAsType(source, R.id.tomorrow_weather, "field 'mTomorrowWeather'", ImageView.class);
        target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
        target.mNoThanks = Utils.findRequiredViewAsType(source, R.id.no_thanks, "field 'mNoThanks'", TextView.class);
        target.mAskPermission = Utils.findRequiredViewAsType(source, R.id.ask_permission, "field 'mAskPermission'", CardView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.rlToday = Utils.findRequiredViewAsType(source, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
        target.rltomorrow = Utils.findRequiredViewAsType(source, R.id.rltomorrow, "field 'rltomorrow'", RelativeLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        // Same pattern as month: one lookup feeds both the llWeather field and the click listener.
        view = Utils.findRequiredView(source, R.id.ll_weather, "field 'llWeather' and method 'onViewClicked'");
        target.llWeather = Utils.castView(view, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
        view2131297141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMenuFragment target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on view
        // fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy lets the fields below still be cleared after the instance reference is
        // dropped.
        this.target = null;

        target.mMonth = null;
        target.mDay = null;
        target.mWeekday = null;
        target.mNongli = null;
        target.mNongliMonth = null;
        target.mWeatherLayout = null;
        target.mTodayTemp = null;
        target.mTodayPm = null;
        target.mTodayWeather = null;
        target.mTomorrowTemp = null;
        target.mTomorrowPm = null;
        target.mTomorrowWeather = null;
        target.mOk = null;
        target.mNoThanks = null;
        target.mAskPermission = null;
        target.mRecyclerView = null;
        target.rlToday = null;
        target.rltomorrow = null;
        target.tv_content = null;
        target.llWeather = null;

        // Listeners are removed through the saved views rather than the target fields, which were
        // nulled just above.
        view2131297211.setOnClickListener(null);
        view2131297211 = null;
        view2131297141.setOnClickListener(null);
        view2131297141 = null;
    }
}
