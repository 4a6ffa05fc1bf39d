/*
 * Lays out an image timeline. Each entry shows its time, optional text and a vertical stack of
 * image views sized to the screen width, with connector lines set differently on the first and
 * last rows. Tapping an image flattens every entry's images with collectImages and finds the
 * tapped one by URL with indexOfImage. It then opens the pager activity at that index with a
 * transition.
 */
package com.alex.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.LiveImageBean.InfosBean;
import com.alex.e.bean.live.LiveImageBean.InfosBean.ImagesBean;
import com.alex.e.bean.im.SomeImage;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.util.ArrayList;

public class LiveImageAdapter extends StatefulAdapter<InfosBean> {
    public LiveImageAdapter() {
        super(R.layout.item_live_image, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, InfosBean item) {
        holder.setText(R.id.tv_date, item.getShow_time());
        holder.setTextOrHide(R.id.title, item.getContent());

        // line_1 gets false only on the first row and line_2 gets false only on the last row. A
        // list with one row therefore passes false for both.
        if (holder.getPosition() == 0 && holder.getPosition() == getItemCount() - 1) {
            holder.setInvisible(R.id.line_1, false);
            holder.setInvisible(R.id.line_2, false);
        } else if (holder.getPosition() == 0) {
            holder.setInvisible(R.id.line_1, false);
            holder.setInvisible(R.id.line_2, true);
        } else if (holder.getPosition() == getItemCount() - 1) {
            holder.setInvisible(R.id.line_1, true);
            holder.setInvisible(R.id.line_2, false);
        } else {
            holder.setInvisible(R.id.line_1, true);
            holder.setInvisible(R.id.line_2, true);
        }

        LinearLayout ll_root = holder.getView(R.id.ll_root);
        // Clearing before adding stops a recycled holder from stacking an earlier entry's images.
        ll_root.removeAllViews();

        if (item.getImages() == null || item.getImages().size() == 0) {
            ll_root.setVisibility(View.GONE);
        } else {
            ll_root.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getImages().size(); i++) {
                final ImagesBean image = item.getImages().get(i);
                // Images with an empty URL get no view here, though collectImages still lists
                // them.
                if (!TextUtils.isEmpty(image.getUrl())) {
                    int width = 0;
                    int height = 0;
                    // A missing dimension falls back to a fixed 200dp height. Otherwise the height
                    // keeps the aspect ratio using integer math. Example: a 1080px screen at
                    // density 3 gives width 1080 - 120 = 960, and a 1000x500 image then gets 960 *
                    // 500 / 1000 = 480.
                    if (image.getWidth() == 0 || image.getHeight() == 0) {
                        width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(40.0F);
                        height = DensityUtil.dp2px(200.0F);
                    } else {
                        width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(40.0F);
                        height = width * image.getHeight() / image.getWidth();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    // The view is inflated without a parent. The sized params go on the inner
                    // ImageView, with an 8dp top margin to separate stacked images.
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_image_view, null);
                    ImageView iv_image = inflate.findViewById(R.id.iv_image);
                    params.setMargins(0, DensityUtil.dp2px(8.0F), 0, 0);
                    iv_image.setLayoutParams(params);
                    ll_root.addView(inflate);
                    // The URL gets a query suffix asking for a resized, compressed copy.
                    // collectImages puts the same suffixed URL in thumbUrl and keeps the original
                    // in url.
                    ImageUtil
                            .loadImage(image.getUrl() + "?x-oss-process=image/resize,m_lfit,w_1000,limit_1,auto-orient,0/quality,q_85",
                                    iv_image);

                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is built at tap time from getData(), so it reflects the
                            // data as it is then. The cast below needs mContext to be an Activity.
                            ArrayList<SomeImage> someImages = collectImages();
                            int clickPos = indexOfImage(someImages, image.getUrl());

                            ActivityTransitionUtil
                                    .startActivityWithTransition((Activity) mContext,
                                            ImageViewPagerActivity
                                                    .createIntentWithFlag(mContext, clickPos, someImages, false), null);

                        }
                    });
                }
            }
        }

        LinearLayout ll_indicate = holder.getView(R.id.ll_indicate);

    }

    /**
     * Compares with the original URL and returns the first match. It returns 0 when nothing
     * matches, so the pager then opens at the first image.
     */
    public int indexOfImage(ArrayList<SomeImage> someImages, String img) {
        for (int i = 0; i < someImages.size(); i++) {
            if (TextUtils.equals(someImages.get(i).url, img)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Flattens the images of all entries in data order, and entries with null or empty image lists
     * add nothing. Unlike convert, it keeps images with empty URLs, so the tapped index must be
     * found by URL rather than by counting views.
     */
    public ArrayList<SomeImage> collectImages() {
        ArrayList<SomeImage> somes = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            InfosBean bean = getData().get(i);
            if (bean.getImages() == null || bean.getImages().size() == 0) {

            } else {
                for (int j = 0; j < bean.getImages().size(); j++) {
                    ImagesBean imagesBean = bean.getImages().get(j);
                    SomeImage someImage = new SomeImage();
                    someImage.type = 1;
                    someImage.url = imagesBean.getUrl();
                    someImage.thumbUrl = imagesBean.getUrl() + "?x-oss-process=image/resize,m_lfit,w_1000,limit_1,auto-orient,0/quality,q_85";
                    someImage.height = imagesBean.getHeight();
                    someImage.width = imagesBean.getWidth();
                    somes.add(someImage);
                }
            }
        }
        return somes;
    }
}
