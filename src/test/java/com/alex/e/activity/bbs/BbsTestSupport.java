package com.alex.e.activity.bbs;

import com.alex.app.util.JsonUtil;
import com.alex.app.util.UserManager;
import com.alex.e.StartHelper;
import com.alex.e.bean.user.UserData;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;

/** The forum tests' shared steps: a user signed in on the stand-in server and in the app. */
final class BbsTestSupport {
    private BbsTestSupport() {
    }

    /** Adds the user to the server and signs the app in with a key the server issued. */
    static State.User signIn(String name) throws Exception {
        State st = StartHelper.server().state();
        State.User u = st.addUser(name, null, "secret1");
        String key = st.newLoginKey(u);
        UserManager.onLoginSuccess(JsonUtil.parseObject(CoreApi.userData(st, u, key).toJSONString(), UserData.class), 3);
        return u;
    }

    static State.Forum firstForum() throws Exception {
        return StartHelper.server().state().forums.values().iterator().next();
    }
}
