package com.alex.e.view.adv;

import android.content.Context;

import com.alex.e.bean.topic.TopLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home banner (HomePostFlashView) together with the top lines it shows, so a click
 * position can be mapped back to its top line.
 */
public class HomePostFlashContainer {

    private final HomePostFlashView flashView;
    private final List<TopLine> topLines = new ArrayList<>();

    public HomePostFlashContainer(Context context) {
        flashView = new HomePostFlashView(context);
    }

    public HomePostFlashView getFlashView() {
        return flashView;
    }

    /**
     * @param loadImg passed on to the flash view as it is
     * @param transform true to page with the flash page transformer
     */
    public void setData(List<TopLine> list, boolean loadImg, boolean transform) {
        // The list is copied, so later changes to the caller's list do not reach the banner. A
        // null list leaves the banner empty.
        topLines.clear();
        if (list != null) {
            topLines.addAll(list);
        }
        // urls[i] comes from topLines[i], so banner position i maps to getTopLines().get(i).
        List<String> urls = new ArrayList<>();
        for (TopLine topLine : topLines) {
            urls.add(topLine.pics);
        }
        // false never turns off a transformer that an earlier call enabled.
        if (transform) {
            flashView.enableDefaultTransform();
        }
        flashView.setData(urls, loadImg);
    }

    /**
     * Returns the live list, which the next setData replaces.
     */
    public List<TopLine> getTopLines() {
        return topLines;
    }
}
