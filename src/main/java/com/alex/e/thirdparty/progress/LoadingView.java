/*
 * Supplies a footer for SpringView's drag handling whose only visible behaviour is toggling a
 * progress bar: it is shown when a drag starts or the start animation runs, and hidden when the
 * finish animation runs. getView must run first, because that is where the bar is looked up; the
 * other callbacks do nothing and the height methods all return 0.
 */
package com.alex.e.thirdparty.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alex.e.R;
import com.alex.e.thirdparty.springview.widget.SpringView;

public class LoadingView implements SpringView.DragHandler {

    private ProgressBar progressBar;

    @Override
    public void onLimitDes(View header, boolean upOrDown) {

    }

    @Override
    public void onDropAnim(View header, int headerHeight) {

    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot set to true, inflate returns parent itself, so the bar is found by
        // searching parent's subtree.
        View footer = inflater.inflate(R.layout.view_loading_view, parent, true);
        progressBar = footer.findViewById(R.id.progress_bar);
        return footer;
    }

    @Override
    public void onPreDrag(View footerView) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getDragLimitHeight(View head) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View header) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View footerView) {
        return 0;
    }
}
