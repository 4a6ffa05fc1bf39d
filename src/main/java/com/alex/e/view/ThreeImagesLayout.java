/*
 * Thread thumbnail strip that shows either one image, or three images with an optional count
 * label. setImages hides the whole layout for a null or empty list, counts entries with non-empty
 * URLs, and chooses one layout or the other from that count. Images are loaded by list position,
 * not by which entries have URLs.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;

import java.util.List;

public class ThreeImagesLayout extends FrameLayout {

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private TextView countText;
    private List<ThreadImages> images;

    public ThreeImagesLayout(Context context) {
        this(context, null, 0);
    }

    public ThreeImagesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeImagesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added as the only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_three_images_layout, null);
        firstImage = (ImageView) view.findViewById(R.id.image_first);
        secondImage = (ImageView) view.findViewById(R.id.image_second);
        thirdImage = (ImageView) view.findViewById(R.id.image_third);
        countText = (TextView) view.findViewById(R.id.text_image_count);
        addView(view);
    }

    private void loadImage(String url, ImageView image, boolean cached) {
        // The cached flag is inverted before being passed, so cached true passes false.
        ImageUtil.loadImageOrPlaceholder(url, image, !cached);
    }


    public void setImages(List<ThreadImages> images, int countWithUnSupport, boolean cached) {
        this.images = images;
        if (ListUtils.isEmpty(this.images)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Only entries with a URL are counted, but the first three list positions are loaded,
            // e.g. URLs "a", "", "b", "c" give a count of 3 and load "a", "" and "b".
            int count = 0;
            for (ThreadImages image : this.images) {
                if (!TextUtils.isEmpty(image.url)) {
                    count += 1;
                }
            }

            if (count <= 2) {
                loadImage(this.images.get(0).url, firstImage, cached);
                firstImage.setVisibility(VISIBLE);
                // INVISIBLE keeps the space of the hidden slots, so the first image keeps its
                // single-image position.
                secondImage.setVisibility(INVISIBLE);
                thirdImage.setVisibility(INVISIBLE);
                countText.setVisibility(GONE);
            } else {
                // The label is hidden only when countWithUnSupport is exactly 3; otherwise it
                // shows that number with a literal suffix, e.g. 5 becomes "5图".
                if (countWithUnSupport == 3) {
                    countText.setVisibility(GONE);
                } else {
                    countText.setText(countWithUnSupport + "图");
                    countText.setVisibility(VISIBLE);
                }
                loadImage(this.images.get(0).url, firstImage, cached);
                loadImage(this.images.get(1).url, secondImage, cached);
                loadImage(this.images.get(2).url, thirdImage, cached);
                firstImage.setVisibility(VISIBLE);
                secondImage.setVisibility(VISIBLE);
                thirdImage.setVisibility(VISIBLE);
            }
        }
    }

}
