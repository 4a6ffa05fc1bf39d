package com.alex.app.util;

import static org.junit.Assert.assertEquals;

import com.alex.e.bean.weibo.TopGameBean;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule: how the weibo feed answer becomes list items (mergeWeiboList), with blocked sections left out. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBlockUtilsTest {

    /**
     * A null dataid leaves data null, giving an entry with no payload.
     */
    private static WeiboNew entry(String type, String dataid, int dataType) {
        WeiboNew n = new WeiboNew();
        n.type = type;
        if (dataid != null) {
            n.data = new Weibo();
            n.data.dataid = dataid;
            n.data.type = dataType;
        }
        return n;
    }

    private static String items(List<Weibo> list) {
        List<String> out = new ArrayList<>();
        for (Weibo w : list) {
            out.add(w.type + ":" + w.dataid);
        }
        return out.toString();
    }

    @Test
    public void feedTypesMappedEmptyAndBlockedEntriesLeftOut() {
        // a section the user blocked stays blocked after the list is read again from the settings
        WeiboBlockUtils.addBlockedBanKuai("s9");
        WeiboBlockUtils.loadBlockList();

        // The null entry, the entry without data and the blocked s9 are dropped; the feed type,
        // not data.type, sets the item type (content 0, rmd_user 1, rmd_group 2), while "other"
        // keeps its 5.
        List<WeiboNew> feed = Arrays.asList(
                null,
                entry("content", "p1", 7),
                entry("rmd_user", "u1", 7),
                entry("rmd_group", "g1", 7),
                entry("content", null, 0),
                entry("content", "s9", 7),
                entry("other", "x1", 5));

        // the top-game entry (type 3) comes first; unknown feed types keep their own item type
        assertEquals("[3:null, 0:p1, 1:u1, 2:g1, 5:x1]",
                items(WeiboBlockUtils.mergeWeiboList(feed, Collections.singletonList(new TopGameBean()))));
        // no top-game entry for an empty game list
        assertEquals("[0:p1, 1:u1, 2:g1, 5:x1]",
                items(WeiboBlockUtils.mergeWeiboList(feed, new ArrayList<TopGameBean>())));
    }
}
