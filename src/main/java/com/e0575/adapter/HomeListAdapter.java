/*
 * Binds a list of TopLine entries into home-list rows, choosing one of three row layouts from each
 * entry's datatype string. getItemViewType maps that string to one of six type ids, and getView
 * inflates a layout only when no recycled view is passed, then fills it through ViewHolder
 * lookups. The isShowPic flag decides whether real image URLs or a placeholder asset are loaded;
 * it is read from Util at construction and on every notifyDataSetChanged. Ad rows resize their
 * image after layout through a Handler posted on the thread that built the adapter.
 */
package com.e0575.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.topic.TopLine;
import com.e.entity.weibo.PhotoBean;
import com.e.utils.ImageUtils;
import com.e.utils.StringUtils;
import com.e.utils.Util;
import com.e.utils.ViewHolder;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.WeiboListActivity;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, not copied, and getCount and getItem read it
     * directly, so changes to it show only after notifyDataSetChanged.
     */
    private List<TopLine> mDate;
    private Context ctx;
    /**
     * ListView uses these ids to pick recycle pools, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private final static int ITEM_TYPE_THREAD = 0;//帖子
    private final static int ITEM_TYPE_WEIBO_INFO = 1;//微博
    private final static int ITEM_TYPE_ADV = 2;//广告
    private final static int ITEM_TYPE_WEIBO_LIST = 3;//随拍
    private final static int ITEM_TYPE_URL = 4;//外部链接
    private final static int ITEM_TYPE_FORUM = 5;//论坛
    /**
     * This is a cached picture preference, so a change to the setting reaches rows only after the
     * next notifyDataSetChanged.
     */
    private boolean isShowPic=true;
    /**
     * This is loaded into image views in place of the real URL when pictures are off, so rows keep
     * their image slots and height.
     */
    private String NO_PIC="assets://bg_no_pic.png";

    public HomeListAdapter(List<TopLine> data,Context context) {
        mDate = data;
        ctx = context;
        mInflater = LayoutInflater.from(ctx);
        isShowPic= Util.isShowPic();
    }

    @Override
    public int getCount() {

        return mDate.size();
    }
    /**
     * The preference is re-read before super so that rows rebound by this refresh use the current
     * setting.
     */
    @Override
    public void notifyDataSetChanged() {
        isShowPic= Util.isShowPic();
        super.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {

        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        String type = (mDate.get(position)).getDatatype();

        // For example, "forum" gives 5. A null or unknown datatype fails every equals on the
        // literals and falls back to ITEM_TYPE_THREAD, so it gets the normal layout.
        return "thread".equals(type) ? ITEM_TYPE_THREAD : "suipai_info".equals(type) ? ITEM_TYPE_WEIBO_INFO : "adv".equals(type) ? ITEM_TYPE_ADV : "suipai_list".equals(type) ? ITEM_TYPE_WEIBO_LIST : "url".equals(type) ? ITEM_TYPE_URL : "forum".equals(type) ? ITEM_TYPE_FORUM : ITEM_TYPE_THREAD;
    }

    @Override
    public int getViewTypeCount() {

        // This must count all six ids even though only three layouts exist, because ListView sizes
        // its recycle pools from it.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        // ListView hands back only a convertView of the same view type, so a recycled view always
        // already has the layout this switch would inflate.
        if (convertView == null) {

            switch (type) {
                case ITEM_TYPE_THREAD:
                case ITEM_TYPE_WEIBO_LIST:
                case ITEM_TYPE_URL:
                case ITEM_TYPE_FORUM:
                    convertView = mInflater.inflate(R.layout.item_topic_list_nomal, null);
                    break;
                case ITEM_TYPE_WEIBO_INFO:
                    convertView = mInflater.inflate(R.layout.item_topic_list_weibo, null);
                    break;
                case ITEM_TYPE_ADV:
                    convertView = mInflater.inflate(R.layout.item_topic_list_adv, null);
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.item_topic_list_nomal, null);
                    break;

            }
        }
        // Binding runs for new and recycled rows alike, so every branch sets each view's
        // visibility and text; otherwise values from the previous item would stay.
        final TopLine topLine = mDate.get(position);
        switch (type) {
            case ITEM_TYPE_THREAD:
            case ITEM_TYPE_WEIBO_LIST:
            case ITEM_TYPE_URL:
            case ITEM_TYPE_FORUM:
                final ImageView thumb = ViewHolder.get(convertView, R.id.iv_image);
                final TextView title = ViewHolder.get(convertView, R.id.tv_title);
                final TextView num = ViewHolder.get(convertView, R.id.tv_reply_num);
                final TextView from = ViewHolder.get(convertView, R.id.tv_from_type);
                String imgUrl = topLine.getPics();
                // An empty pics string hides the thumbnail. With pictures off, the placeholder
                // still fills it so the row layout does not change.
                if (!StringUtils.isEmpty(imgUrl)) {
                    thumb.setVisibility(View.VISIBLE);
                    if(isShowPic){
                        ImageUtils.imageLoader.displayImage(imgUrl, thumb,ImageUtils.options);
                    }else{
                        ImageUtils.imageLoader.displayImage(NO_PIC, thumb,ImageUtils.options);
                    }
                } else {
                    thumb.setVisibility(View.GONE);
                }

                // The title is assumed non-null here, since trim is called on it directly.
                title.setText(topLine.getTitle().trim());

                // The read count is blanked for "-1" and "0". For example, "25" shows as "阅读:25",
                // while "0" shows an empty label.
                if (!("-1".equals(topLine.getHits()))&&!("0").equals(topLine.getHits())) {
                    num.setText("阅读:" + topLine.getHits());
                }else
                {
                    num.setText("");
                }
                // A null or empty source hides the label; otherwise the label is shown, because a
                // recycled row may have hidden it.
                if(topLine.getFromsource()==null||"".equals(topLine.getFromsource()))
                {
                    from.setVisibility(View.GONE);
                }else
                {
                    from.setVisibility(View.VISIBLE);
                    from.setText(topLine.getFromsource());
                }
                break;
            case ITEM_TYPE_WEIBO_INFO:
                final ImageView img1 = ViewHolder.get(convertView, R.id.iv_img1);
                ImageView img2 = ViewHolder.get(convertView, R.id.iv_img2);
                ImageView img3 = ViewHolder.get(convertView, R.id.iv_img3);
                TextView tag = ViewHolder.get(convertView, R.id.tv_tag);
                TextView content = ViewHolder.get(convertView, R.id.tv_content);
                LinearLayout tagParent = ViewHolder.get(convertView, R.id.ll_tag_parent);
                String strContent=topLine.getContent();
                // Empty content removes the text view entirely instead of leaving a blank gap.
                if (strContent==null||("").equals(strContent)) {
                    content.setVisibility(View.GONE);
                }else
                {
                    content.setVisibility(View.VISIBLE);
                    content.setText(strContent);
                }
                // Up to three photos are shown, and slot i is visible when size > i. For example,
                // 2 photos show img1 and img2 and hide img3; photos past the third are ignored,
                // and a null list hides all three.
                List<PhotoBean> imgs=topLine.getPhoto();
                if(imgs!=null)
                {
                    if(imgs.size()>0)
                    {
                        img1.setVisibility(View.VISIBLE);

                        if(isShowPic){
                            ImageUtils.imageLoader.displayImage(imgs.get(0).getUrl(), img1,ImageUtils.options);
                        }else{
                            ImageUtils.imageLoader.displayImage(NO_PIC, img1,ImageUtils.options);
                        }
                    }else
                    {
                        img1.setVisibility(View.GONE);
                    }
                    if(imgs.size()>1)
                    {
                        img2.setVisibility(View.VISIBLE);
                        if(isShowPic){
                            ImageUtils.imageLoader.displayImage(imgs.get(1).getUrl(), img2,ImageUtils.options);
                        }else{
                            ImageUtils.imageLoader.displayImage(NO_PIC, img2,ImageUtils.options);
                        }
                    }else
                    {
                        img2.setVisibility(View.GONE);
                    }
                    if(imgs.size()>2)
                    {
                        img3.setVisibility(View.VISIBLE);
                        if(isShowPic){
                            ImageUtils.imageLoader.displayImage(imgs.get(2).getUrl(), img3,ImageUtils.options);
                        }else{
                            ImageUtils.imageLoader.displayImage(NO_PIC, img3,ImageUtils.options);
                        }
                    }else
                    {
                        img3.setVisibility(View.GONE);
                    }
                }else
                {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                }
                // The tag strip appears only when a tag name exists.
                if(topLine.getTagname()==null||("").equals(topLine.getTagname()))
                {
                    tagParent.setVisibility(View.GONE);

                }else
                {
                    tagParent.setVisibility(View.VISIBLE);
                    tag.setText(topLine.getTagname());
                    // The listener is set again on every bind and captures this row's topLine, so
                    // a recycled row opens the tag of the item it now shows.
                    tagParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeiboTag tag=new WeiboTag(topLine.getTagid(),topLine.getTagname());
                            Intent intent=new Intent(ctx, WeiboListActivity.class);
                            // The tag is passed as a JSON string, and publishing is enabled in the
                            // opened list.
                            intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
                            intent.putExtra("weibo_list_can_publish",true);
                            ctx.startActivity(intent);
                        }
                    });
                }
                break;
            case ITEM_TYPE_ADV:
                final ImageView ivAd = ViewHolder.get(convertView, R.id.iv_ad);
                TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);
                // A null or empty title hides the ad caption.
                if (topLine.getTitle()==null||("").equals(topLine.getTitle())) {
                    tvDesc.setVisibility(View.GONE);
                }else
                {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(topLine.getTitle());
                }
             // The resize is posted so it runs after the current layout pass, when getWidth
             // returns the real width (it is 0 before layout). Integer math keeps the 260:1200
             // ratio: a width of 1080 gives 1080*260/1200 = 234 px.
             mHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     ViewGroup.LayoutParams params= ivAd.getLayoutParams();
                     int Width=ivAd.getWidth();
                     System.out.println("ivAd Width:"+Width);
                     params.height=Width*260/1200;
                     ivAd.setLayoutParams(params);
                 }
             });

                // The ad image goes through the same picture preference as the other rows.
                if(isShowPic){
                    ImageUtils.imageLoader.displayImage(topLine.getImageurl(), ivAd,ImageUtils.options);
                }else{
                    ImageUtils.imageLoader.displayImage(NO_PIC, ivAd,ImageUtils.options);
                }




                break;
        }

        return convertView;
    }
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * adapter must be created on the UI thread for the posted resize to touch views.
     */
    private Handler mHandler=new Handler();
}
