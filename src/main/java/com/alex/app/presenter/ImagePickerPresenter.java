/*
 * Manages the image grid of a publish screen through a PublishImageAdapter, which may hold an
 * "add" placeholder entry alongside real image paths. Each edit goes to the adapter first and is
 * followed by view.clearItems(), so the view is refreshed after every change. A click on the
 * placeholder opens the picker, and a click on an image opens a preview/delete dialog. Picking is
 * capped at nine real images, and picked paths are handed to the view rather than added to the
 * adapter here.
 */
package com.alex.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.publish.PublishImageAdapter;
import com.alex.weibo.presenter.ListDataView;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerPresenter extends ContextPresenter<ListDataView> {

    /**
     * Created in either constructor, and the first constructor also seeds it with images that are
     * already on the network.
     */
    public PublishImageAdapter adapter;

    public ImagePickerPresenter(ListDataView view, List<String> networkImages, int maxImageCount,
            PublishImageAdapter.AddClickListener addClickListener) {
        super(view);
        adapter = new PublishImageAdapter(maxImageCount, networkImages, addClickListener);
    }

    public ImagePickerPresenter(ListDataView view, int maxImageCount, PublishImageAdapter.AddClickListener addClickListener) {
        super(view);
        adapter = new PublishImageAdapter(maxImageCount, addClickListener);
    }

   public void addImage(String file) {
       adapter.addItem(file);
       view.clearItems();
   }

    public void setImages(List<String> images) {
        adapter.addItems(images);
        view.clearItems();
    }

    public StatefulAdapter getAdapter() {
        return adapter;
    }

    /**
     * getImages includes the add placeholder when present, while getAllImages and getImageCount
     * exclude it. Both casts require the adapter to return ArrayList instances.
     */
    public ArrayList<String> getImages() {
        return (ArrayList<String>) adapter.getItems();
    }

    public ArrayList<String> getAllImages() {
        return (ArrayList<String>) adapter.getItemsWithoutAddButton();
    }

    public int getImageCount() {
        return adapter.getItemsWithoutAddButton().size();
    }

    /**
     * position indexes the list that includes the placeholder, as getImages returns it.
     */
    public void onItemClick(final int position) {
        String item = getImages().get(position);
        // the "add" entry is the add-image button, not a real image
        if (TextUtils.equals(item, "add")) {
            pickImages();
            return;
        }
        String[] items = {"预览", "删除"};
        // Preview works on the list without the placeholder, so the position is shifted down by
        // one when the adapter reports an add button. For example, position 3 with a button
        // previews index 2. Delete receives the unshifted position.
        final int index = adapter.hasAddButton() ? position - 1 : position;
        DialogUtils.showArrayDialog(getContext(), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0 : {
                        previewImage(index);
                        break;
                    }

                    case 1 : {
                        deleteImage(position);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter's items with the single video path through resetItems, then refreshes
     * the view.
     */
    public void setVideoPath(String path) {
        adapter.resetItems(path);
        view.clearItems();
    }

    public void previewImage(int position) {
        Intent intent = ImageViewPagerActivity.createIntentForUrls(getActivity(), position,
                (ArrayList<String>) adapter.getItemsWithoutAddButton(), false, false);
        ActivityTransitionUtil.startActivityWithTransition(getActivity(), intent, null);
    }

    /**
     * The bound check uses getItems(), placeholder included, and skips removal for positions past
     * the end. The view is refreshed either way.
     */
    public void deleteImage(int position) {
        if (position < adapter.getItems().size()) {
            adapter.removeItem(position);
        }
        view.clearItems();
    }

    /**
     * Forwards the position to the adapter as its mode value.
     */
    public void selectImage(int position) {
        adapter.setMode(position);
    }

    public void pickImages() {
       // With 9 or more real images picking is refused. Otherwise the picker is asked for at most
       // the remainder, so 6 images leave room for 3.
       if (adapter.getItemsWithoutAddButton().size() >= 9) {
           ToastUtil.show("最多只能上传9张图片");
           return;
       }
        ImageUtil.pickMultipleImages(getActivity(), 9 -
                adapter.getItemsWithoutAddButton().size(), new StringListCallback() {
            @Override
            public void onResult(List<String> paths) {
                 // The picked paths go to the view, not to the adapter, so the view decides how
                 // they are added.
                 view.showItems(paths);
                 view.clearItems();
            }
        });
    }

    public void pickCover() {
        ImageUtil.requestStoragePermissionAndPick(getActivity(), new StringListCallback() {
            @Override
            public void onResult(List<String> paths) {
                // Only the first returned path is used, and an empty result changes nothing.
                if (!ListUtils.isEmpty(paths)) {
                    view.addItem(paths.get(0));
                    view.clearItems();
                }
            }
        });
    }
}
