/*
 * Account rules and links: length bounds and rule text for names and passwords, several page URLs,
 * length limits for remarks and honors, report reasons and tag options. It also holds the wait
 * time and failure text for phone codes.
 */
package com.alex.e.bean.global;

import java.util.List;

public class UserConfig {
    public int name_min_length;
    public int name_max_length;
    public String name_create_rule_descr;
    public int password_min_length;
    public int password_max_length;
    public String password_create_rule_descr;
    public String auth_phone_more_account_url;
    public String registr_protocol_url;//注册协议
    public String share_home_url;//分享主页地址
    public String copy_home_url;//复制主页地址
    public String group_detail_url;
    public String delete_url;//注销账户
    public int remark_name_max_length;
    public List<String> report_reason;//用户举报理由 文本
    public List<TagOptions> tag_options;
    public int honor_max_length_rule;
    public int phone_yzm_left_time;//获取验证码时间
    public String phone_yzm_fail_reason;//获取验证码失败说明
}
