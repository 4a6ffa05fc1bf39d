/*
 * Holds the data for one row of a thread page, with the int type naming which of the row-kind
 * constants below the row is, from post header and body pieces to votes, debates and rewards.
 * Author, praise, paging and permission fields sit on the same object, so each row carries what it
 * needs. The private thumbnail drives image sizing: getThumbnailHeight scales it to a given width,
 * while getImageThumbnailUrl and the width and height getters fall back to content or 0 when it is
 * absent.
 */
package com.alex.e.bean.bbs;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.EncodeUtil;

import java.util.List;

public class ThreadTypeWrapper {
    public String   uid;
    public String   icon;
    public String   name;
    public String   sex;
    public int      ifshield;
    public String   frommob;
    public String   postdate;
    public String   voiceUrl;
    public int      voicePlayTime;
    /**
     * Its values correspond to the int constants declared further down; it is a plain int, so
     * nothing here limits it to that set.
     */
    public int      type;
    public int      isThreadAuthor;
    /**
     * Text of the row; it is also the image URL fallback in getImageThumbnailUrl, and the source
     * parsed for width and height in getThumbnailHeight when thumbnail is null.
     */
    public String   content;
    /**
     * Private and reached through getThumbnail and setThumbnail; it may be null, and every method
     * here that reads its members checks for null first.
     */
    private ThreadThumbnailImage thumbnail;
    public String  floor;
    public String  pid;
    public String  quote;
    public String  groupName;
    public String  groupUrl;
    public String  groupBackgroundColor;
    public TopLine topAdv;
    public TopLine mainAdv;
    public Debate  debate;
    public int     debateUserStandpoint;
    public Poll    poll;
    public Reward  reward;
    public ThreadForum forum;
    public int     isTop;
    //分页数据
    public int realPosition;
    public int curPage;
    public int totalPage;
    //楼层数
    public int     repliesCount;
    public int hits;
    public Dashang mDashang;//打赏数据
    public String  dashangTotalMoney;
    //1-------------------------------点赞数据-----------------------------//
    public int     praisenum;        //总的
    public int     isuserpraise;     //自己是否点赞
    public int     isuserpraise0;
    public int     isuserpraise1;
    public int     praise0num;       //点踩
    public int     praise1num;       //点赞
    public int     isuserattention;  //是否关注过
    public QuoteInfo quoteInfo;

    public boolean isReplay = false;

    public int hbStatus;
    public int rewardSetStatus;
    public int onlyReadThreadStarter;//用来控制只看楼主/所有
    public int floatTopMenuBarShowStatus;

    public String overprintUrl;
    public int sort = 1;//1、顺序 0、倒序

    public boolean isLouzhu;
    public boolean is_have_zt = false;//是否有专题
    public String authorcolor; //作者昵称颜色
    public String authorremarkname;
    public List<Authorappendicons> authorappendicons;
    public int deleteImagePermission;  //1-有帖子图片删除权限 0-没有帖子图片删除权限
    public int userReplyDeletePermission;//1-有回复删除权限；0-无回复删除权限
    public Zt2022 zt;
    private boolean showPic;                //是否显示大图
    private int imageIndex;                 //评论图片的下标

    /**
     * Returns 0 when no thumbnail is set, so a caller cannot tell a missing thumbnail from a zero
     * width; the height getter below works the same way.
     */
    public int getImageThumbnailWidth() {
        if (thumbnail != null)
            return thumbnail.width;
        return 0;
    }

    public int getImageThumbnailHeight() {
        if (thumbnail != null)
            return thumbnail.height;
        return 0;
    }

    //缩略图默认宽度
    private static final int INIT_WIDTH = DensityUtil.getScreenWidth() - DensityUtil.dip2px(12.0f) * 2;

    /**
     * Computes the display size {width, height} for this image from the available width. A
     * show_type of width_percent_100, _80, _50 or _25 takes that share of width and keeps the
     * thumbnail's aspect ratio; any other show_type uses the thumbnail's own size. Example: width
     * 1000, width_percent_80 and a 400x300 thumbnail give w = 800 and h = 800 * 300 / 400 = 600,
     * so {800, 600}.
     */
    public int[] getThumbnailHeight(int width) {
        int[] imageSize;
        int w, h;
        if (thumbnail != null) {
            if (TextUtils.equals(thumbnail.show_type, "width_percent_100")) {
                w = width;
                // Integer division truncates the height; a thumbnail width of 0 gives a height of 0.
                h = thumbnail.width == 0 ? 0 : w * thumbnail.height / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_80")) {
                // The compound assignment narrows the double product back to int, truncating
                // toward zero, so 999 * 0.8 = 799.2 becomes 799.
                width *= 0.8;
                w = width;
                h = thumbnail.width == 0 ? 0 : w * thumbnail.height / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_50")) {
                width *= 0.5;
                w = width;
                h = thumbnail.width == 0 ? 0 : w * thumbnail.height / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_25")) {
                width *= 0.25;
                w = width;
                h = thumbnail.width == 0 ? 0 : w * thumbnail.height / thumbnail.width;
            } else {
                // An unknown or null show_type lands here, because TextUtils.equals with null is
                // false; the thumbnail size is used unscaled, whatever width was passed.
                w = thumbnail.width;
                h = thumbnail.height;
            }
        } else {
            // Without a thumbnail, the size comes from EncodeUtil.parseIntPair applied to content,
            // with element 0 as the width and element 1 as the height; the returned array must
            // hold at least two elements.
            imageSize = EncodeUtil.parseIntPair(content);
            w = imageSize[0];
            h = imageSize[1];
        }
        // Any non-positive dimension becomes WRAP_CONTENT. For example, a 0x0 thumbnail under
        // width_percent_50 with width 600 gives w = 300 and h = 0, so the result is {300,
        // WRAP_CONTENT}.
        return new int[]{
                w <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : w,
                h <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : h,
        };
    }

    /**
     * Prefers the thumbnail URL; a null thumbnail, or a null or empty url, falls back to content,
     * which may itself be null.
     */
    public String getImageThumbnailUrl() {
        return thumbnail != null && !TextUtils.isEmpty(thumbnail.url) ? thumbnail.url : content;
    }

    public ThreadThumbnailImage getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThreadThumbnailImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }


    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }
    /**
     * These are the row kinds stored in type. The values are not in declaration order (LONG_IMAGE
     * is 16, LOUZHU_NULL 17, LOUCENG_HEADER_TOU 18, LOUZHU_ZT 19), and each is distinct, so a new
     * kind needs an unused number.
     */
    public static final int SUBJECT             = 0;    //帖子内容
    public static final int LOUZHU_HEADER       = 1;    //楼主头
    public static final int LOUZHU_FOOTER       = 2;    //楼主尾部
    public static final int LOUZHU_TABLAYOUT    = 3;    //楼层&倒序切换
    public static final int LOUCENG_HEADER      = 4;    //楼层头部
    public static final int LOUCENG_HEADER_TOU  = 18;   //楼层头部--等待楼主支付
    public static final int LOUZHU_NULL         = 17;   //楼层头部--等待楼主支付 -- 该对象有值，为防止界面错乱，设为隐藏

    public static final int LOUCENG_FOOTER      = 5;    //楼层底部
    public static final int TEXT                = 6;    //文本
    public static final int LONG_IMAGE          = 16;   //长图标识
    public static final int IMAGE               = 7;    //图片
    public static final int VOICE               = 8;    //音频
    public static final int FORM                = 9;    //表单
    public static final int QUOTE               = 10;   //引用
    public static final int SHAFA               = 11;   //沙发
    public static final int VOTE                = 12;   //投票
    public static final int DISCUSS             = 13;   //辩论
    public static final int REWARD              = 14;   //悬赏/红包
    public static final int VIDEO               = 15;   //视频

    public static final int LOUZHU_ZT           = 19;   //楼主的帖子专题

    @Override
    public String toString() {
        // Prints a subset of the fields, starting with userReplyDeletePermission and type;
        // curPage, totalPage, the group, advert, vote and debate fields are left out.
        return "ThreadTypeWrapper{" +
                "userReplyDeletePermission=" + userReplyDeletePermission +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", thumbnail=" + thumbnail +
                ", realPosition=" + realPosition +
                ", floor='" + floor + '\'' +
                ", uid='" + uid + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", frommob='" + frommob + '\'' +
                ", postdate='" + postdate + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voicePlayTime=" + voicePlayTime +
                ", pid='" + pid + '\'' +
                ", quote='" + quote + '\'' +
                ", hits=" + hits +
                ", mDashang=" + mDashang +
                ", isThreadAuthor=" + isThreadAuthor +
                ", praise1num=" + praise1num +
                ", praise0num=" + praise0num +
                ", isuserpraise0=" + isuserpraise0 +
                ", isuserpraise1=" + isuserpraise1 +
                ", praisenum=" + praisenum +
                ", isuserpraise=" + isuserpraise +
                ", isuserattention=" + isuserattention +
                ", showPic=" + showPic +
                ", imageIndex=" + imageIndex +
                '}';
    }
}
