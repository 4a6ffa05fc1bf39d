/*
 * Sign-in data holder with no behaviour; its two counts are boxed Integer, so they read null, not
 * 0, when unset.
 */
package com.alex.e.bean.topic;

import java.util.Map;

public class SignInfo {
    public Integer signBaseMoneyNum;//金币
    public Integer runningDays;
    public String signFinallyTime;
    public String signFinallyYmd;
    public String convertFinallyTime;
    public String convertFinallyYmd;
    public Map<String, String> signYmd;//用户签到数据
    public Map<Integer, Double> convertLevels;//积分换取比



}
