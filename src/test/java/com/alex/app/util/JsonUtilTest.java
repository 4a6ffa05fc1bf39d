package com.alex.app.util;

import static org.junit.Assert.assertNull;

import com.alex.e.bean.misc.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void turnsBadJsonIntoNull() {
        // A malformed string comes back as null rather than an exception, so callers of
        // parseObject must handle null.
        assertNull(JsonUtil.parseObject("{not json", Result.class));
    }
}
