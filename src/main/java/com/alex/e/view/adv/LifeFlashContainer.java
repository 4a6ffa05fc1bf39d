package com.alex.e.view.adv;

import android.content.Context;

import com.alex.e.bean.topic.TopLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a LifeFlashView together with the top lines it shows, so a click position can be mapped
 * back to its top line.
 */
public class LifeFlashContainer {

    private final LifeFlashView flashView;
    private final List<TopLine> topLines = new ArrayList<>();

    public LifeFlashContainer(Context context) {
        flashView = new LifeFlashView(context);
    }

    public LifeFlashView getFlashView() {
        return flashView;
    }

    /**
     * @param loadImg passed on to the flash view as it is
     */
    public void setData(List<TopLine> list, boolean loadImg) {
        // The list is copied; null gives an empty list.
        topLines.clear();
        if (list != null) {
            topLines.addAll(list);
        }
        // urls[i] and topLines[i] stay aligned, so a click position indexes the top lines
        // directly.
        List<String> urls = new ArrayList<>();
        for (TopLine topLine : topLines) {
            urls.add(topLine.pics);
        }
        flashView.setData(urls, loadImg, topLines);
    }

    public List<TopLine> getTopLines() {
        return topLines;
    }

    /**
     * Returns the same live list as getTopLines.
     */
    public List<TopLine> getData() {
        return topLines;
    }
}
