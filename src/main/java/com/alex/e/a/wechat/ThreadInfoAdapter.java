/*
 * Renders a topic page as a mixed list with four row kinds: a header, a description block, normal
 * thread rows and an empty-list placeholder. resolveItemType maps each bean's viewtype to a type
 * index, and that index selects both the layout (in registration order) and the branch in convert.
 * The header and description rows read the shared zt bean; thread rows read the bean's own fields.
 * Normal thread rows are the only rows that get item listeners attached.
 */
package com.alex.e.a.wechat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.R;
import com.alex.e.bean.home.HomeSpacial2;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ThreadWrapperBuilder;

public class ThreadInfoAdapter extends MultiTypeAdapter<HomeSpacial2.ThreadInfosBean> {

    public ThreadInfoAdapter() {
        super(null);
        // Registration order fixes the type indexes: 0 is item_thread_info_1 (header), 1 is _2
        // (description), 2 is _3 (thread) and 3 is _4 (empty).
        registerLayouts(R.layout.item_thread_info_1,
                R.layout.item_thread_info_2,
                R.layout.item_thread_info_3,
                R.layout.item_thread_info_4);
    }

    @Override
    protected void convert(CommonViewHolder holder, HomeSpacial2.ThreadInfosBean bean) {
        // The view type comes from resolveItemType, so each case here must match the index that
        // method returns.
        switch (holder.getItemViewType()) {
            case 0: {
                RelativeLayout layout = holder.itemView.findViewById(R.id.rl_background);
                ImageView background = holder.itemView.findViewById(R.id.iv_background);
                TextView nameText = holder.itemView.findViewById(R.id.tv_title);
                TextView totalThreads = holder.itemView.findViewById(R.id.tv_total_threads);
                TextView totalVisits = holder.itemView.findViewById(R.id.tv_total_visits);
                View mask = holder.itemView.findViewById(R.id.mask);

                // 固定头部区域高度为屏幕1/2
                if (layout != null) {
                    // The cast requires rl_background's parent to be a LinearLayout. The height is
                    // recomputed on every bind from the screen height, so an 1920 px screen gives
                    // a 960 px header.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = DensityUtil.getScreenHeight() / 2;
                    layout.setLayoutParams(params);
                }
                // Without a zt bean, the header's text and background are left as the layout or a
                // recycled row last set them.
                if (bean.getZt() != null) {
                    layout.setVisibility(View.VISIBLE);
                    HomeSpacial2.ZtBean bean2 = bean.getZt();
                    nameText.setText(bean2.getTitle());
                    totalThreads.setText("帖子 " + bean2.getTotalthreads());
                    totalVisits.setText("阅读 " + ThreadWrapperBuilder.formatCount(bean2.getTotalvisit()));

                    // With a top image, the mask covers only a quarter of the screen height and
                    // uses the image mask drawable. Without one, the mask covers half the screen,
                    // matching the header, and uses the plain drawable.
                    if (!TextUtils.isEmpty(bean2.getTop_image_url())) {
                        if (mask != null) {
                            // 背景宽高设置
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mask.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.height = DensityUtil.getScreenHeight() / 4;
                            mask.setLayoutParams(params);
                        }
                        ImageUtil.loadImage(bean2.getTop_image_url(), background);
                        mask.setBackgroundResource(R.drawable.bg_thread_info_mask);
                    } else {
                        if (mask != null) {
                            // 背景宽高设置
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mask.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.height = DensityUtil.getScreenHeight() / 2;
                            mask.setLayoutParams(params);
                        }
                        // A background color is applied only in the no-image branch and only when
                        // bgcolor is non-empty. Otherwise the view keeps whatever background it
                        // already had.
                        if (!TextUtils.isEmpty(bean2.getBgcolor())) {
                            background.setBackgroundColor(Color.parseColor(bean2.getBgcolor()));
                        }
                        mask.setBackgroundResource(R.drawable.bg_thread_info_mask_plain);
                    }
                }
                break;
            }
            case 1: {
                // Both description pieces are driven by zt. Each frame is hidden when its text is
                // empty, but the text is still written.
                if (bean.getZt() != null) {
                    TextView nameText = holder.itemView.findViewById(R.id.tv_descr);
                    TextView open = holder.itemView.findViewById(R.id.tv_open);
                    FrameLayout fl = holder.itemView.findViewById(R.id.fl_bg);
                    FrameLayout fl2 = holder.itemView.findViewById(R.id.fl_descr);
                    fl2.setVisibility(!TextUtils.isEmpty(bean.getZt().getDescr()) ? View.VISIBLE : View.GONE);  //判断字是否为空显示不同的背景
                    nameText.setText(bean.getZt().getDescr());
                    fl.setVisibility(TextUtils.isEmpty(bean.getZt().getZt_list_title()) ? View.GONE : View.VISIBLE); //判断字是否为空显示不同的背景
                    open.setText(bean.getZt().getZt_list_title());
                }
                break;
            }
            case 2: {
                // 图片区域
                if (!TextUtils.isEmpty(bean.getImage_url())) {
                    holder.setVisible(R.id.rl_image, true);
                    holder.loadImageWithFlag(R.id.iv_image, bean.getImage_url(), isNetworkAvailable());
                    // The video icon overlays the image only when isvideo equals 1.
                    holder.setVisible(R.id.iv_video_icon, bean.getIsvideo() == 1);
                } else {
                    holder.setVisible(R.id.rl_image, false);
                }
                // Both meta views are made visible, and all badges are hidden first, so a recycled
                // row starts clean. setTextOrHide may then hide a meta view again when its value
                // is empty.
                holder.setVisible(R.id.tv_top_info, true);
                holder.setVisible(R.id.tv_read_count, true);
                holder.setText(R.id.tv_title, bean.getSubject());
                holder.setTextOrHide(R.id.tv_top_info, bean.getPostdate());
                holder.setTextOrHide(R.id.tv_read_count, "阅读 " + ThreadWrapperBuilder.formatCount(bean.getHits()));
                holder.setVisible(R.id.tv_top, false);
                holder.setVisible(R.id.tv_hot, false);
                holder.setVisible(R.id.tv_original, false);
                holder.setVisible(R.id.tv_original2, false);
                holder.setText(R.id.tv_original_text, bean.getIshf_txt());
                holder.setText(R.id.tv_original2_text, bean.getIshf_txt());
                // The badge branches are exclusive and checked in this order: a webview row shows
                // no meta and no badge. Otherwise any ishf other than -1 shows an original badge
                // (tv_original2 for 1, tv_original for any other value). Only when ishf is -1 does
                // ishot == 1 show the hot markers.
                if (TextUtils.equals(bean.getType(), "webview")) {
                    holder.setVisible(R.id.tv_top_info, false);
                    holder.setVisible(R.id.tv_read_count, false);
                } else if (bean.getIshf() != -1) {
                    if (bean.getIshf() == 1) {
                        holder.setVisible(R.id.tv_original2, true);
                    } else {
                        holder.setVisible(R.id.tv_original, true);
                    }
                } else if (bean.getIshot() == 1) {
                    holder.setVisible(R.id.tv_top, true);
                    // The hot label text comes from app settings rather than the bean, so every
                    // hot row shows the same label.
                    String hotText = AppSettings.getThreadListHotText();
                    if (!TextUtils.isEmpty(hotText)) {
                        holder.setVisible(R.id.tv_hot, true);
                        holder.setText(R.id.tv_hot, hotText);
                    } else {
                        holder.setInvisibleChained(R.id.tv_hot, false);
                        holder.setText(R.id.tv_hot, "");
                    }
                }
                attachItemListeners(holder);
                break;
            }
            // The placeholder row binds only its fixed message and ignores the bean's fields.
            case 3: {
                holder.setText(R.id.tv_info, "还没有帖子~");
                break;
            }
        }
    }

    /**
     * Maps viewtype to a type index: 1 gives 0 (header), 2 gives 1 (description), 3 gives 3
     * (empty), and any other value, such as 0 or 5, gives 2 (normal thread).
     */
    @Override
    protected int resolveItemType(HomeSpacial2.ThreadInfosBean item) {
        // viewtype 1 专题头部 2 专题描述 3 空 其他为普通帖子
        if (item.getViewtype() == 1) {
            return 0;
        } else if (item.getViewtype() == 2) {
            return 1;
        } else if (item.getViewtype() == 3) {
            return 3;
        } else {
            return 2;
        }
    }
}
