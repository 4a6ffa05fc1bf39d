package com.e0575.ui.activity;

/**
 * 账号登录入口（页面要求登录时打开）: 用账号密码或第三方账号登录，成功返回 RESULT_OK
 */
public class NewAccountManagerActivity extends NewLoginActivity {
}
