/*
 * Wraps a FlashView banner sized to full width and half the screen height, and feeds it matching
 * picture and title lists built from TopLine items. update skips the rebuild when autoPlay is
 * unchanged and the titles match the stored list in order. This means repeated refreshes with the
 * same data leave the banner as it is.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alex.e.bean.topic.TopLine;
import com.alex.e.thirdparty.flashview.FlashView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PicBannerView {
    private FlashView banner;
    private boolean autoPlay;
    private List<TopLine> topLines = new ArrayList<>();
    private List<String> pictures = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public PicBannerView(Context context) {
        init(context);
    }

    private void init(Context context) {
        banner = new FlashView(context);
        adjustLayout(context);
        banner.applyDefaultPageTransformer();
    }

    /**
     * Compares titles only: the same count with the same titles in the same positions counts as
     * unchanged, even if the pictures differ. An empty stored list always counts as different, so
     * the first non-empty update always applies.
     */
    private boolean isDifferent(List<TopLine> topLines) {
        if (this.topLines.size() == 0 || this.topLines.size() != topLines.size()) {
            return true;
        }
        for (int i = 0; i < this.topLines.size(); i++) {
            if (!TextUtils.equals(this.topLines.get(i).title, topLines.get(i).title)) {
                return true;
            }
        }
        return false;
    }

    public List<TopLine> getTopLines() {
        return topLines;
    }

    public FlashView getBanner() {
        return banner;
    }

    public void update(List<TopLine> topLines, boolean autoPlay) {
        // Null or empty input is ignored and the current banner stays.
        if (ListUtils.isEmpty(topLines)) {
            return;
        }

        if (this.autoPlay == autoPlay && !isDifferent(topLines)) {
            return;
        }
        this.topLines.clear();
        this.topLines.addAll(topLines);
        pictures.clear();
        titles.clear();
        for (TopLine item : this.topLines) {
            pictures.add(item.pics);
            titles.add(item.title);
        }
        this.autoPlay = autoPlay;
        banner.setImageData(pictures, titles, autoPlay);
    }

    public void adjustLayout(Context context) {
        // -1 is MATCH_PARENT for the width.
        banner.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.getScreenHeight(context) / 2));
    }

}
