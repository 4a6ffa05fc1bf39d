/*
 * Forwards the ListDataView list operations to an ImagePickerPresenter that a subclass builds in
 * createManager. The manager exists only after restoreState has run, so addItem, showItems,
 * remove, refresh, loadMore and getCallback all need restoreState first. Item selection, clicks,
 * clearItems and onViewCreated do nothing here.
 */
package com.alex.app.presenter2;

import android.os.Bundle;
import android.view.View;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.listener.MessageView;
import com.alex.app.presenter.ImagePickerPresenter;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.ListDataView;

import java.util.List;

/**
 * 处理列表数据
 */

public abstract class ListPresenter<T extends MessageView> extends BasePresenter<T> implements ListDataView {
    protected ImagePickerPresenter manager;

    public ListPresenter(T view) {
        super(view);
    }

    @Override
    public void addItem(String path) {
        manager.addImage(path);
    }

    @Override
    public void showItems(List<String> models) {
        manager.setImages(models);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void restoreState(Bundle data) {
        // Every call builds a new manager and drops the previous one along with its images; the
        // Bundle is not read.
        manager = createManager();
    }

    protected abstract ImagePickerPresenter createManager();

    public StatefulAdapter getCallback() {
        return manager.getAdapter();
    }

    /**
     * refresh opens the manager's image picking, and loadMore below opens its cover picking.
     */
    public void refresh() {
        manager.pickImages();
    }

    public void loadMore() {
        manager.pickCover();
    }

    public void onItemSelect(int position) {

    }

    public void onClick(View view) {

    }

    @Override
    public void remove(int position) {
        manager.deleteImage(position);
    }

    @Override
    public void clearItems() {

    }
}
