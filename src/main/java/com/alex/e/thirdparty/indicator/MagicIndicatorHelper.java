/*
 * Builds tab strips for a MagicIndicator. Each method makes a new CommonNavigator and gives it an
 * adapter, then installs it on the MagicIndicator. The adapter sizes the strip from the titles
 * list, draws a LinePagerIndicator under the selected tab and builds one clickable title view per
 * entry. When a ViewPager is present, ViewPagerHelper.bind keeps the indicator in step with
 * paging, and tapping a title sends the pager to that index. The methods differ in navigator
 * padding, adjust mode, indicator geometry, title view type, colors and text size. Some also
 * report taps to an OnTabClickListener and return the navigator. The adapter holds the caller's
 * list itself, not a copy, and reads it whenever the navigator counts tabs or builds them.
 */
package com.alex.e.thirdparty.indicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alex.app.util.DensityUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.R;
import com.alex.e.thirdparty.magicIndicator.titles.ScalePagerTitleView;
import com.alex.e.thirdparty.magicIndicator.titles.ScalePagerTitleView2;
import com.alex.e.thirdparty.magicIndicator.titles.SelectScalePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Holds only static factory methods and the tap callback type; nothing is kept between calls, so
 * each call yields its own navigator and adapter.
 */
public class MagicIndicatorHelper {

    /**
     * Sets up a scrolling strip with a pill-shaped indicator and 13sp titles padded 26dp on each
     * side. Nothing is returned, so the caller cannot reach this navigator later. viewPager must
     * be non-null, because bind and every title click use it without a check.
     */
    public static void bindSimpleNavigator(
            Context context,
            MagicIndicator magicIndicator,
            ViewPager viewPager,
            List<String> titles
    ) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // A null list yields zero tabs, so getTitleView is never asked for a title
                        // and the strip stays empty instead of throwing.
                        return titles == null ? 0 : titles.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        // The height is DensityUtil.dp(30) and the corner radius is half of it.
                        // For 30dp that gives a 15dp radius, so both ends round fully into a pill.
                        float lineHeight = DensityUtil.dp(30);
                        indicator.setLineHeight(lineHeight);
                        indicator.setRoundRadius(lineHeight / 2);
                        indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                        return indicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        ScalePagerTitleView titleView = new ScalePagerTitleView(context, 1.0f, false);
                        // The index is always below the count from getCount(), so the list is non-null
                        // here.
                        titleView.setText(titles.get(index));
                        titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_hint_gray));
                        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.indicator_title_selected));
                        titleView.setTextSize(13f);
                        // UIUtil.dip2px turns 26dp into pixels for this context's density; the
                        // same value on both sides keeps the text centered in its tab.
                        int padding = UIUtil.dip2px(context,26);
                        titleView.setPadding(padding, 0, padding, 0);
                        // Each listener captures its own index, so tapping the third title calls
                        // setCurrentItem(2). The indicator then follows through the page listener
                        // that bind installs.
                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewPager.setCurrentItem(index);
                            }
                        });
                        return titleView;
                    }
            });
            magicIndicator.setNavigator(commonNavigator);
            // bind registers a page change listener on the pager that forwards scroll, selection
            // and state events to the MagicIndicator, which passes them on to the navigator set
            // just above.
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Delegates with a null listener: taps still move the pager and the indicator, but no one else
     * is told.
     */
    public static CommonNavigator createNavigatorWithoutListener(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles) {
        return createLoggedNavigator(context, magicIndicator, viewPager, titles, null);
    }

    /**
     * Returns the navigator installed on the MagicIndicator. viewPager may be null; then nothing
     * is bound and selection changes only through title taps, which push the index to the
     * indicator themselves.
     */
    public static CommonNavigator createLoggedNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles, OnTabClickListener onTabClickListener) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        // Logs 0 through LogUtil when the fresh navigator has no adapter yet and 1 otherwise,
        // before any adapter is set.
        LogUtil.logInt(isAdapterNull ? 0 : 1);

        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The bar is 6dp tall and sits 2dp above the bottom, with no width set. The
                    // accelerating start curve and the decelerating end curve (factor 2) move the
                    // two edges at different rates, so the bar stretches and then shrinks as it
                    // travels.
                    indicator.setMode(1);
                    indicator.setYOffset(UIUtil.dip2px(context, 2));
                    indicator.setLineHeight(UIUtil.dip2px(context, 6));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SelectScalePagerTitleView titleView = new SelectScalePagerTitleView(context, 20, 16, true);
                    titleView.setText(titles.get(index));
                    // Normal and selected colors are the same resource, so selection is not shown
                    // by text color here; the titles are 20sp with font padding removed.
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setTextSize(20);
                    titleView.setIncludeFontPadding(false);
                    // The first tab has no padding, so its text starts at the navigator's left
                    // edge, and later tabs get 10dp on each side. The gap between tabs 0 and 1 is
                    // 10dp (0 + 10), and between tabs 1 and 2 it is 20dp (10 + 10).
                    if (index == 0) {
                        titleView.setPadding(0, 0, 0, 0);
                    } else {
                        int padding = UIUtil.dip2px(context, 10);
                        titleView.setPadding(padding, 0, padding, 0);
                    }
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pager is optional here, matching the null check before bind
                            // below.
                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                            // The listener runs after the pager has been asked to change page. It
                            // is skipped when null, which is what createNavigatorWithoutListener
                            // passes.
                            if (onTabClickListener != null) {
                                onTabClickListener.onTabClick(index);
                            }
                            // Calling onPageSelected directly moves the indicator and title states
                            // even when no pager is bound, since no page listener exists then to
                            // do it.
                            magicIndicator.onPageSelected(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Without a pager there is nothing to bind, and the strip relies only on the click
            // handler above.
            if (viewPager != null) {
                net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
            }
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
        return commonNavigator;
    }

    /**
     * Same indicator and title styling as createLoggedNavigator, but every tab gets 5dp side
     * padding. A tap only moves the pager: there is no tab callback and no direct onPageSelected
     * call, so with a null viewPager a tap does not update the indicator.
     */
    public static CommonNavigator createSelectableNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        boolean isAdapterNull = commonNavigator.getAdapter() == null;
        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setYOffset(UIUtil.dip2px(context, 2));
                    indicator.setLineHeight(UIUtil.dip2px(context, 6));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SelectScalePagerTitleView titleView = new SelectScalePagerTitleView(context, 20, 16, true);
                    titleView.setText(titles.get(index));
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setTextSize(20);
                    titleView.setIncludeFontPadding(false);
                    // With 5dp on each side, neighbouring titles sit 10dp apart, and the outer
                    // ends keep 5dp each.
                    int padding = UIUtil.dip2px(context, 5);
                    titleView.setPadding(padding, 0, padding, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            if (viewPager != null) {
                net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
            }
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
        return commonNavigator;
    }

    /**
     * Like createLoggedNavigator, but in adjust mode, with ScalePagerTitleView2 titles and no
     * title padding; it likewise reports taps and returns the navigator.
     */
    public static CommonNavigator createAdjustingNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles, OnTabClickListener onTabClickListener) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        if (isAdapterNull) {
            // Adjust mode has the library share the navigator width among the titles instead of
            // scrolling. It is set on the fresh navigator before the navigator is handed to the
            // MagicIndicator.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setYOffset(UIUtil.dip2px(context, 2));
                    indicator.setLineHeight(UIUtil.dip2px(context, 6));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScalePagerTitleView2 titleView = new ScalePagerTitleView2(context, 20, 16, true);
                    titleView.setText(titles.get(index));
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setTextSize(20);
                    titleView.setIncludeFontPadding(false); // 消除文字排版边距
                    // All padding is removed, so each title's room comes only from the width
                    // adjust mode gives it.
                    titleView.setPadding(0, 0, 0, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                            if (onTabClickListener != null) {
                                onTabClickListener.onTabClick(index);
                            }
                            // As in createLoggedNavigator, this keeps the indicator in step with
                            // taps when viewPager is null.
                            magicIndicator.onPageSelected(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            if (viewPager != null) {
                net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
            }
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
        return commonNavigator;
    }

    /**
     * Scrolling strip with 12dp of navigator padding at both ends, a fixed-size bar and 17sp gray
     * titles that change color when selected. viewPager must be non-null, because bind and the
     * click handler use it without a check.
     */
    public static void bindPaddedNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // This padding sits before the first tab and after the last, apart from each title's own
        // 8dp side padding.
        commonNavigator.setLeftPadding(DensityUtil.dp(12f));
        commonNavigator.setRightPadding(DensityUtil.dp(12f));
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // Mode 2 is paired with setLineWidth in every method of this class. Here the
                    // bar is 20dp wide, 5dp tall and 9dp above the bottom, with 3dp corners.
                    indicator.setMode(2);
                    indicator.setYOffset(UIUtil.dip2px(context, 9));
                    indicator.setLineHeight(UIUtil.dip2px(context, 5));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScalePagerTitleView titleView = new ScalePagerTitleView(context, 0.823f);
                    titleView.setText(titles.get(index));
                    // Gray when unselected and indicator_title_selected when selected, so the
                    // active tab is marked by color as well as by the bar.
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_gray));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.indicator_title_selected));
                    titleView.setTextSize(17);
                    int padding = UIUtil.dip2px(context, 8);
                    UIUtil.dip2px(context, 10);
                    titleView.setPadding(padding, 0, padding, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the installed navigator and uses 6dp navigator padding with a thinner bar: 20dp
     * wide, 3dp tall, 6dp above the bottom. Titles are 18sp with 8dp side padding. viewPager must
     * be non-null, as bind and the click handler use it unchecked.
     */
    public static CommonNavigator createPaddedNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(DensityUtil.dp(6f));
        commonNavigator.setRightPadding(DensityUtil.dp(6f));
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setYOffset(UIUtil.dip2px(context, 6));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScalePagerTitleView titleView = new ScalePagerTitleView(context);
                    titleView.setText(titles.get(index));
                    // Both colors are white_bar, so the active tab is marked only by the bar, not
                    // by a color change.
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setTextSize(18);
                    int padding = UIUtil.dip2px(context, 8);
                    titleView.setPadding(padding, 0, padding, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
        return commonNavigator;
    }

    /**
     * Same navigator padding and bar width and height as createPaddedNavigator, but the bar sits
     * only 3dp above the bottom. Titles are 16sp, gray when unselected and white_bar when
     * selected, and nothing is returned. viewPager must be non-null for bind and the click
     * handler.
     */
    public static void bindCenterNavigator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles) {
        // 设置标题部分
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(DensityUtil.dp(6f));
        commonNavigator.setRightPadding(DensityUtil.dp(6f));
        boolean isAdapterNull = commonNavigator.getAdapter() == null;

        if (isAdapterNull) {
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setYOffset(UIUtil.dip2px(context, 3));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(context, R.color.indicator_line));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScalePagerTitleView titleView = new ScalePagerTitleView(context, 0.875f);
                    titleView.setText(titles.get(index));
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_gray));
                    titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white_bar));
                    titleView.setTextSize(16);
                    int padding = UIUtil.dip2px(context, 8);
                    titleView.setPadding(padding, 0, padding, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            commonNavigator.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Receives taps from createLoggedNavigator and createAdjustingNavigator. The position is the
     * tapped title's index in the titles list, passed after setCurrentItem has been requested and
     * before the indicator is updated.
     */
    public interface OnTabClickListener {
       void onTabClick(int position);

    }
}
