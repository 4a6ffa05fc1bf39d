/*
 * Models one message from the long connection and classifies it. judgeType checks the text, the
 * extra_params type and message_type in a fixed order to pick one of five int constants. Helper
 * methods read extra_params for amounts and red packet data, choose the thumbnail or the full
 * image URL, size the thumbnail from the screen width and flag very long images. The Parcel round
 * trip writes the id, the text and user fields, extra_params as a Serializable, and the image
 * sizes in one fixed order.
 */
package com.alex.e.bean.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

//    长链接返回数组
public class LiveResponse implements Parcelable {

    /**
     * Values returned by judgeType; each message maps to exactly one of them.
     */
    public final static int TEXT = 0;
    public final static int SHANG = 1;
    public final static int HONGBAO = 2;
    public final static int UODATA_APP = 3;
    public final static int SHANG_GIFT = 4;

    public LiveResponse() {
    }

    /**
     * Returns the host label when user_id equals any id in powers, otherwise null; an empty list
     * also gives null.
     */
    public String getDesc(ArrayList<String> powers) {
        if (ListUtils.isEmpty(powers)) {
            return null;
        }
        for (String compere : powers) {
            if (TextUtils.equals(compere, user_id)) {
                return "主持人";
            }
        }
        return null;
    }

    public int message_id;//消息id
    public String content;//消息内容
    public String socket_user_id;//发送者用户id
    public String user_type;//用户类型。compere:主持人;assistant:助理；common:普通用户
    public String user_id;//发送者用户id
    public String user_name;//发送者用户名
    public String user_icon_url;//发送者头像
    public String message_time;//消息发送时间
    public JSONObject extra_params;//附加属性
    public String image_url;//普通图片url
    public int image_width;//普通图片宽
    public int image_height;//普通图片高
    public String image_thumb_url;//缩微图url
    public int image_thumb_width;//缩微图宽
    public int image_thumb_hegiht;//缩微图高


    /**
     * Checks run top to bottom and the first match wins. A message with content or an image and no
     * type in extra_params is TEXT, even if message_type is the gift type. The type
     * dashang_user_add gives SHANG and red_pack_user_add gives HONGBAO, with or without text. Only
     * after that is message_type dashang_gift_add with daShang set taken as SHANG_GIFT. Everything
     * else, such as a red_pack_add notice, is UODATA_APP.
     */
    public int judgeType() {
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(image_url)) {
            // fastjson's getString returns null for a missing key, which isEmpty treats the same
            // as an empty type.
            if (extra_params == null || TextUtils.isEmpty(extra_params.getString("type"))) {
                return TEXT;
            }
        }
        //打赏
        if (this.extra_params != null && TextUtils.equals(this.extra_params.getString("type"), "dashang_user_add")) {
            return SHANG;
        }

        if (this.extra_params != null && TextUtils.equals(this.extra_params.getString("type"), "red_pack_user_add")) {
            return HONGBAO;
        }

        if (TextUtils.equals("dashang_gift_add", message_type) && daShang != null) {
            return SHANG_GIFT;
        }

        return UODATA_APP;
    }

    public String message_type;//消息类型
    public DaShangGift daShang;//礼物打赏消息


    /**
     * Uses the same test judgeType applies for SHANG_GIFT but without TEXT taking precedence. A
     * gift message that also carries text therefore reports true here while judgeType returns
     * TEXT.
     */
    public boolean isGift() {
        return TextUtils.equals("dashang_gift_add", message_type) && daShang != null;
    }


    /**
     * Returns the money value from extra_params as text, or null when extra_params is null or has
     * no money key.
     */
    public String getShangMoney() {
        if (extra_params == null) {
            return null;
        }
        return extra_params.getString("money");
    }

    /**
     * True when either the thumbnail URL or the full image URL is non-empty.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(getImageUrlToShow());
    }

    /**
     * Prefers the thumbnail URL and falls back to the full image URL, which may itself be empty or
     * null.
     */
    public String getImageUrlToShow() {
        if (!TextUtils.isEmpty(image_thumb_url)) {
            return image_thumb_url;
        }
        return image_url;
    }

    /**
     * The width is a share of the screen width minus 68 dp: half for landscape or square
     * thumbnails, including 0 by 0, and 0.3 for portrait ones. The height keeps the aspect ratio,
     * or equals the width when either size is 0. For example, with a 1080 px screen where 68 dp
     * comes to 204 px, a 400 by 300 thumbnail gets 438 by 328.
     */
    public int[] getThumbWH() {
        int[] wh = new int[2];
        int imageW = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(68.0f)) * (image_thumb_width >= image_thumb_hegiht ? 0.5 : 0.3));
        if (image_thumb_hegiht != 0 && image_thumb_width != 0) {
            wh[0] = imageW;
            // Multiplying before dividing keeps precision in integer math, and the result is
            // truncated, as in 131400 / 400 = 328.
            wh[1] = (imageW * image_thumb_hegiht) / image_thumb_width;
        } else {
            wh[0] = imageW;
            wh[1] = imageW;
        }
        return wh;
    }

    /**
     * True for tall strips: the height is above 2000 and more than three times the width. For
     * example, 600 by 2400 qualifies because 2400 > 1800.
     */
    public boolean isShuLong() {
        return image_height > 2000 && image_height > image_width * 3;
    }

    /**
     * Same rule turned sideways, so a 2400 by 600 image counts as wide.
     */
    public boolean isHengLong() {
        return image_width > 2000 && image_width > image_height * 3;
    }

    /**
     * With no extra_params it returns a fresh empty HongBaoInfo rather than null. Otherwise it
     * serializes extra_params to text and parses that text into HongBaoInfo.
     */
    public HongBaoInfo getHongBaoInfo() {
        if (extra_params == null) {
            return new HongBaoInfo();
        }
        return JsonUtil.parseObject(extra_params.toString(), HongBaoInfo.class);
    }


    /**
     * Both red packet checks look only at the type inside extra_params, not at message_type, and a
     * null extra_params gives false.
     */
    public boolean isHongDelete() {
        return extra_params != null && TextUtils.equals(extra_params.getString("type"), "red_pack_delete");
    }

    public boolean isHongAdd() {
        return extra_params != null && TextUtils.equals(extra_params.getString("type"), "red_pack_add");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.message_id);
        dest.writeString(this.content);
        dest.writeString(this.socket_user_id);
        dest.writeString(this.user_type);
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_icon_url);
        dest.writeString(this.message_time);
        dest.writeSerializable(this.extra_params);
        dest.writeString(this.image_url);
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeString(this.image_thumb_url);
        dest.writeInt(this.image_thumb_width);
        dest.writeInt(this.image_thumb_hegiht);
    }

    protected LiveResponse(Parcel in) {
        this.message_id = in.readInt();
        this.content = in.readString();
        this.socket_user_id = in.readString();
        this.user_type = in.readString();
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.user_icon_url = in.readString();
        this.message_time = in.readString();
        // The cast expects the Serializable read back to be the JSONObject written above; a null
        // written there comes back as null.
        this.extra_params = (JSONObject) in.readSerializable();
        this.image_url = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.image_thumb_url = in.readString();
        this.image_thumb_width = in.readInt();
        this.image_thumb_hegiht = in.readInt();
    }

    /**
     * Android rebuilds single messages and message arrays through this static field.
     */
    public static final Parcelable.Creator<LiveResponse> CREATOR = new Parcelable.Creator<LiveResponse>() {
        @Override
        public LiveResponse createFromParcel(Parcel source) {
            return new LiveResponse(source);
        }

        @Override
        public LiveResponse[] newArray(int size) {
            return new LiveResponse[size];
        }
    };
}
