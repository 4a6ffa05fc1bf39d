/*
 * Outgoing message whose extra_params JSON text starts as an empty object. setHongBao replaces it
 * with a red_pack_user_add object, which LiveResponse.judgeType reads as HONGBAO.
 */
package com.alex.e.bean.live;

//发送消息对象
public class LiveSendMsg {

   public String type;//类型
   public String image_url;
   public String content;
   public String extra_params = "{}";

   public void setHongBao(String id,String money,String provider_name) {
        this.extra_params = "{\"type\":\"red_pack_user_add\",\"id\":\""+id+"\",\"money\":\""+money+"\",\"provider_name\":\""+provider_name+"\"}";
    }
}
