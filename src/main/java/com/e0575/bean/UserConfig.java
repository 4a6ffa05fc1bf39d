/*
 * Holds user-related settings: two descriptive rule strings, two int values and two URL strings.
 * All are plain fields with no validation and no defaults beyond Java's null and 0.
 */
package com.e0575.bean;

public class UserConfig {

    /**
     * Both *_descr fields store text only, and nothing here applies them to a name or password.
     */
    private String name_create_rule_descr;
    private String password_create_rule_descr;
    /**
     * honor_max_length_rule and phone_yzm_left_time are ints that read 0 when unset, and this
     * class fixes no unit or range for either.
     */
    private int honor_max_length_rule;
    private int phone_yzm_left_time;
    /**
     * Both URL fields are kept as unparsed strings.
     */
    private String group_detail_url;
    private String registr_protocol_url;

    public String getName_create_rule_descr() {
        return name_create_rule_descr;
    }

    public void setName_create_rule_descr(String name_create_rule_descr) {
        this.name_create_rule_descr = name_create_rule_descr;
    }

    public String getPassword_create_rule_descr() {
        return password_create_rule_descr;
    }

    public void setPassword_create_rule_descr(String password_create_rule_descr) {
        this.password_create_rule_descr = password_create_rule_descr;
    }

    public int getHonor_max_length_rule() {
        return honor_max_length_rule;
    }

    public void setHonor_max_length_rule(int honor_max_length_rule) {
        this.honor_max_length_rule = honor_max_length_rule;
    }

    public int getPhone_yzm_left_time() {
        return phone_yzm_left_time;
    }

    public void setPhone_yzm_left_time(int phone_yzm_left_time) {
        this.phone_yzm_left_time = phone_yzm_left_time;
    }

    public String getGroup_detail_url() {
        return group_detail_url;
    }

    public void setGroup_detail_url(String group_detail_url) {
        this.group_detail_url = group_detail_url;
    }

    public String getRegistr_protocol_url() {
        return registr_protocol_url;
    }

    public void setRegistr_protocol_url(String registr_protocol_url) {
        this.registr_protocol_url = registr_protocol_url;
    }

}
