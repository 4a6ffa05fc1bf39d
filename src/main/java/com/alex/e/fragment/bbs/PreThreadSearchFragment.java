/*
 * Shows the search landing screen inside the host ThreadSearchActivity, with the activity's saved
 * history terms in one flow layout and server-supplied hot keywords in the other, each as a
 * clickable tag. initViews and refreshHistory draw history from the activity's history list, and
 * initData requests the hot keywords and draws them when the reply reports success. Tapping any
 * tag passes its text to the activity's search method, and the delete icon asks the activity to
 * clear history. Both rows are built the same way and share one LayoutParams instance.
 */
package com.alex.e.fragment.bbs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.HotKeywords;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;

import java.util.List;

public class PreThreadSearchFragment extends BaseCompatFragment {
    @BindView(R.id.mFlowLayout)
    FlowLayout mFlowLayout;
    @BindView(R.id.mFlowLayout2)
    FlowLayout mFlowLayout2;
    @BindView(R.id.iv_delete_his)
    ImageView iv_delete_his;

    private int tagPadding = DensityUtil.dp2px(10.0F);//tag左右padding
    /**
     * Parallel palettes: a hot-keyword tag takes the same index from bgColors and strokeColors, so
     * its fill and border come as a matching pair.
     */
    private int[] bgColors = {Color.parseColor("#f9eaeb"), Color.parseColor("#f2f6e9"), Color.parseColor("#e8f6f6"), Color.parseColor("#f8f2ec")};
    private int[] strokeColors = {Color.parseColor("#fcb6bc"), Color.parseColor("#c8d9a6"), Color.parseColor("#a7e2e5"), Color.parseColor("#fbcfa2")};
    private int selectedBgColor = Color.parseColor("#ffffff");
    private int selectedStrokeColor = Color.parseColor("#bcbcbc");

    /**
     * Created by whichever render method runs first, then shared by every tag in both layouts, so
     * a change to it affects all of them.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Cached cast of the host activity, filled on first use by getSearchActivity.
     */
    private ThreadSearchActivity activity2;


    /**
     * Clears the history layout and then adds one tag per entry, so a repeat call replaces the row
     * rather than appending; an empty list leaves the row empty.
     */
    private void renderHistoryTags(final List<String> tags) {
        mFlowLayout2.removeAllViews();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(30.0F));
        }
        // The margin is reapplied on every call, even when the params already exist, leaving an
        // 8dp gap after each tag.
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(8.0F), 0);

        for (int i = 0; i < tags.size(); i++) {
            TextView localTextView = new TextView(getContext());
            localTextView.setText((String) tags.get(i));
            styleTag(localTextView, true);
            localTextView.setPadding(tagPadding, 0, tagPadding, 0);
            localTextView.setLayoutParams(layoutParams);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setTextSize(12.0F);
            localTextView.setTextColor(getResources().getColor(R.color.keyword_textColor));
            // The loop index is copied to a final local so the listener can capture it; at click
            // time the listener reads that index from the same list.
            final int index = i;
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchActivity().search(tags.get(index));
                }
            });
            mFlowLayout2.addView(localTextView);
        }
    }

    private void renderHotKeywords(final HotKeywords keywords) {
        mFlowLayout.removeAllViews();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(30.0F));
        }
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(8.0F), 0);

        for (int i = 0; i < keywords.hot_keywords.size(); i++) {
            TextView localTextView = new TextView(getContext());
            localTextView.setText((String) keywords.hot_keywords.get(i));
            styleTag(localTextView, false);
            localTextView.setPadding(tagPadding, 0, tagPadding, 0);
            localTextView.setLayoutParams(layoutParams);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setTextSize(12.0F);
            localTextView.setTextColor(getResources().getColor(R.color.keyword_textColor));
            final int index = i;
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchActivity().search(keywords.hot_keywords.get(index));
                }
            });
            mFlowLayout.addView(localTextView);
        }

    }

    /**
     * Casts the host activity once and reuses it, so the fragment must be hosted by a
     * ThreadSearchActivity or the cast throws ClassCastException.
     */
    private ThreadSearchActivity getSearchActivity() {
        if (activity2 == null) activity2 = (ThreadSearchActivity) getHostActivity();
        return activity2;
    }

    public static PreThreadSearchFragment newInstance() {
        PreThreadSearchFragment fragment = new PreThreadSearchFragment();
        return fragment;
    }

    /**
     * mutate gives each tag its own copy of the shape drawable, so setting its colors does not
     * change other users of that resource. History tags always get the selected fill and stroke;
     * hot-keyword tags get a palette pair.
     */
    private void styleTag(TextView localTextView, boolean isHistory) {
        GradientDrawable bgGradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_topic_tag).mutate();
        double random = Math.random();
        // Splits the random value in [0,1) into four equal buckets; for example, 0.6 fails the
        // first two tests and gives index 2, so each pair is equally likely.
        int i = random < 0.25 ? 0 : random < 0.5 ? 1 : random < 0.75 ? 2 : 3;
        if (isHistory) {
            bgGradientDrawable.setColor(selectedBgColor);
            bgGradientDrawable.setStroke(1, selectedStrokeColor);
        } else {
            bgGradientDrawable.setColor(bgColors[i]);
            bgGradientDrawable.setStroke(1, strokeColors[i]);
        }
        localTextView.setBackgroundDrawable(bgGradientDrawable);
    }

    @Override
    protected void initData() {

        // Requests c=other and a=searchIndex; ResultHandler sees every reply first, and hot
        // keywords are parsed from result.value and drawn only when the action is display_success.
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "display_success")) {
                    HotKeywords keywords = JsonUtil.parseObject(result.value, HotKeywords.class);
                    renderHotKeywords(keywords);
                }
            }
        }, "c", "other", "a", "searchIndex");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_search;
    }

    @Override
    protected void initViews() {
        renderHistoryTags(getSearchActivity().history);
    }

    /**
     * Rebuilds the history row from the activity's current list, discarding the old tags.
     */
    public void refreshHistory() {
        renderHistoryTags(getSearchActivity().history);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getSearchActivity returns null when no host activity is found, so the input is focused
        // only when the fragment is shown and a host exists.
        if (!hidden && getSearchActivity() != null) {
            getSearchActivity().focusInput();
        }
    }

    @OnClick(R.id.iv_delete_his)
    public void onViewClicked(View view) {
        getSearchActivity().clearHistory();
    }

}
