package com.alex.e.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/** Register-then-login over plain HTTP, reaching the stand-in through the proxy setting. */
public class StubServerTest {
    private final StubServer server;

    public StubServerTest() throws Exception {
        server = StubServer.start().setAsProxy();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** GET (form == null) or form POST to app.php on a host the app names, signed as the client signs. */
    private JSONObject call(String query, String form, String loginKey) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String code = StubServer.md5(time);
        String auth = "&authType=client&authTime=" + time + "&authCode=" + code
                + "&key=" + StubServer.md5("SIGN_SALT_PLACEHOLDER_" + time + "_" + code);
        HttpURLConnection conn = (HttpURLConnection) new URL("http://client.portal.example/app.php?" + query + auth).openConnection();
        if (loginKey != null) conn.setRequestProperty("Cookie", "sty_userLoginKey=" + URLEncoder.encode(loginKey, "UTF-8"));
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JSON.parseObject(new String(Req.readAll(conn.getInputStream()), StandardCharsets.UTF_8));
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        String phone = "13800001111";
        assertEquals("operate_parse_success", call("c=auth&a=sendSmsYzm", "phoneNum=" + phone + "&type=register_client", null).getString("action"));
        String sms = server.state().smsCodes.get(phone);
        assertEquals("forbid_sms_error", call("c=user&a=regAdd", "userPwd=secret1&phoneNum=" + phone + "&phoneYzm=x", null).getString("action"));
        JSONObject reg = call("c=user&a=regAdd", "userPwd=secret1&phoneNum=" + phone + "&phoneYzm=" + sms, null);
        assertEquals("operate_parse_success", reg.getString("action"));
        String name = JSON.parseObject(reg.getString("value")).getString("bbsUserName");

        assertEquals("forbid_userkeypwd_error", call("c=user&a=login2&userKey=" + phone + "&userPwd=wrong", "", null).getString("action"));
        JSONObject login = call("c=user&a=login2&userKey=" + phone + "&userPwd=secret1", "", null);
        assertEquals("operate_parse_success", login.getString("action"));
        String key = JSON.parseObject(login.getString("value")).getString("loginKey");
        assertTrue(key != null && !key.isEmpty());

        JSONObject info = call("c=user&a=loginInfo", null, key);
        assertEquals("display_success", info.getString("action"));
        assertEquals(name, JSON.parseObject(info.getString("value")).getString("userName"));
        assertEquals("must_login", call("c=user&a=loginInfo", null, null).getString("action"));
    }
}
