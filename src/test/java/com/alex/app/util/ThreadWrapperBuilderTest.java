package com.alex.app.util;

import static org.junit.Assert.assertEquals;

import com.alex.e.bean.bbs.PostsList;
import com.alex.e.bean.bbs.QuoteInfo;
import com.alex.e.bean.bbs.ThreadIndex;
import com.alex.e.bean.bbs.ThreadTypeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules: counts on the lists read "x万" from 10000 on (formatCount); how a reply becomes rows (buildPostWrappers). */
@RunWith(RobolectricTestRunner.class)
public class ThreadWrapperBuilderTest {

    @Test
    public void countsFromTenThousandAreShownInWan() {
        assertEquals("9999", ThreadWrapperBuilder.formatCount(9999));
        // whole values without a decimal
        assertEquals("2万", ThreadWrapperBuilder.formatCount(20000));
        // one decimal kept as it is
        assertEquals("1.5万", ThreadWrapperBuilder.formatCount(15000));
        // two decimals (1.23 of 1.2345) are rounded up to one
        assertEquals("1.3万", ThreadWrapperBuilder.formatCount(12345));
    }

    /**
     * Renders each row as its type; rows of type 4 and 7 also carry
     * realPosition/deleteImagePermission, so "4@12/0" is a type-4 row at floor 12 with permission
     * 0.
     */
    private static String rows(List<ThreadTypeWrapper> list) {
        List<String> out = new ArrayList<>();
        for (ThreadTypeWrapper w : list) {
            out.add(w.type + (w.type == 4 || w.type == 7 ? "@" + w.realPosition + "/" + w.deleteImagePermission : ""));
        }
        return out.toString();
    }

    @Test
    public void replyRowsFollowQuoteFloorPermissionAndContent() {
        ThreadIndex index = new ThreadIndex();
        // A value of 1 here is what puts the 1 in "7@12/1" below; the type-4 row keeps 0 either
        // way.
        index.adminReplyDeletePermission = 1;

        // "12楼" is floor 12; a quote with content gets its row; the admin may delete the images;
        // a smiley stays in the text, a stray line break between media is dropped, data_type=video is a video
        PostsList quoted = new PostsList();
        quoted.floorName = "12楼";
        quoted.quoteInfo = new QuoteInfo();
        quoted.quoteInfo.content = "原话";
        // The smiley is addressed under AppConfig.bbsBaseUrl, so the expected rows follow whatever
        // base the app is configured with.
        quoted.text = "第一段<br /><img src=\"" + AppConfig.bbsBaseUrl + "images/post/smile/default/1.gif\" />好"
                + "<img src=\"http://pic.example/x.jpg\" /><br /><img src=\"http://pic.example/v.mp4?data_type=video\" /><br />末";
        // The quoted reply yields eight rows, so changes to splitting at line breaks or media
        // shift this list.
        assertEquals("[18, 4@12/0, 10, 6, 7@12/1, 15, 6, 5]",
                rows(ThreadWrapperBuilder.buildPostWrappers(quoted, null, null, null, 1, 1, index)));

        // "板凳" is floor 2; an empty quote gets no row; without the admin's right the poster's own is used
        index.adminReplyDeletePermission = 0;
        PostsList plain = new PostsList();
        plain.floorName = "板凳";
        plain.quoteInfo = new QuoteInfo();
        // Only append is set, and to an empty string, with content unset; unlike the first case,
        // no 10 follows the 4 row.
        plain.quoteInfo.append = "";
        plain.text = "<img src=\"http://pic.example/y.jpg\" />";
        assertEquals("[18, 4@2/0, 7@2/0, 5]",
                rows(ThreadWrapperBuilder.buildPostWrappers(plain, null, null, null, 1, 1, index)));
    }
}
