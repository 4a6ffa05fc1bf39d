package com.alex.e.activity.bbs;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

/** The forum tests' shared steps: a user signed in on the stand-in server and in the app. */
final class BbsTestSupport {
    private BbsTestSupport() {
    }

    /** Adds the user to the server and signs the app in with a key the server issued. */
    static State.User signIn(String name) throws Exception {
        State st = StartHelper.server().state();
        State.User u = st.addUser(name, null, "secret1");
        StartHelper.logIn(u);
        return u;
    }

    static State.Forum firstForum() throws Exception {
        return StartHelper.server().state().forums.values().iterator().next();
    }
}
