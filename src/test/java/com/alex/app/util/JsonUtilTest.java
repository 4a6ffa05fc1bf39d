package com.alex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alex.e.bean.misc.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void parsesTheResultEnvelopeAndTurnsBadJsonIntoNull() {
        Result r = JsonUtil.parseObject("{\"action\":\"display_success\",\"value\":\"[1,2]\"}", Result.class);
        assertEquals("display_success", r.action);
        assertEquals("[1,2]", r.value);
        assertNull(JsonUtil.parseObject("{not json", Result.class));
    }
}
