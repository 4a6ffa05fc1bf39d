package com.alex.e.adapter.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.util.AppSession;
import com.alex.e.R;
import com.alex.e.bean.im.ContentDetail;
import com.alex.e.bean.im.MessageEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the chat page: which bubble a message takes (resolveItemType) and which extra parameters
 * a new message carries along (getLastExtraParams: the partner's newest real message, if not too old),
 * and when a row shows its time (first row, every 20th row, more than 5 minutes after the last non-notice).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {

    /**
     * contentDetail is set by default; the one test that needs it empty sets it to null.
     */
    private static MessageEvent msg(String from, String type, int time, String extra) {
        MessageEvent m = new MessageEvent();
        m.fromUserId = from;
        m.contentType = type;
        m.time = time;
        m.extraParams = extra;
        m.contentDetail = new ContentDetail("t");
        return m;
    }

    @Test
    public void bubbleSideAndExtraParamsFollowTheSender() {
        // The message's sender is compared with bbsUid to tell own messages from the partner's.
        AppSession.getUserData().bbsUid = "me";
        MessageEvent partnerText = msg("you", "text", 100, "from-text");
        MessageEvent myText = msg("me", "text", 300, "mine");
        MessageEvent partnerNotice = msg("you", "system", 400, "from-notice");
        MessageEvent partnerImageWithoutDetail = msg("you", "image", 50, null);
        partnerImageWithoutDetail.contentDetail = null;

        // The second argument bounds message time: the partner's text at 100 passes 50 but fails
        // 200.
        ChatMessageAdapter adapter = new ChatMessageAdapter("default", 50);
        assertEquals(1, adapter.resolveItemType(myText));
        assertEquals(2, adapter.resolveItemType(partnerText));
        assertEquals(4, adapter.resolveItemType(msg("you", "image", 1, null)));
        // An image with no content detail falls back to type 0.
        assertEquals(0, adapter.resolveItemType(partnerImageWithoutDetail));
        assertEquals(9, adapter.resolveItemType(msg("you", "location", 1, null)));

        // nothing yet: the default
        assertEquals("default", adapter.getLastExtraParams());
        // own messages and notices are passed over
        adapter.setNewData(new ArrayList<>(Arrays.asList(partnerText, myText, partnerNotice)));
        assertEquals("from-text", adapter.getLastExtraParams());

        // the partner's newest message is older than the limit: the default, or none when that is empty
        ChatMessageAdapter late = new ChatMessageAdapter("", 200);
        late.setNewData(new ArrayList<>(Arrays.asList(partnerText, myText, partnerNotice)));
        // The fallback is the empty default, which comes back as null.
        assertNull(late.getLastExtraParams());
    }

    @Test
    public void timeShownAfterFiveMinutesPastNoticesAndOnEveryTwentiethRow() {
        AppSession.getUserData().bbsUid = "me";
        List<MessageEvent> list = new ArrayList<>();
        list.add(msg("you", "text", 1000, null));    // 0: first row
        list.add(msg("you", "text", 1300, null));    // 1: 300 s later, not more
        list.add(msg("you", "system", 9000, null));  // 2: a notice, passed over when comparing
        list.add(msg("me", "text", 1400, null));     // 3: 100 s after row 1
        list.add(msg("you", "text", 1701, null));    // 4: 301 s after row 3
        for (int i = 5; i <= 20; i++) {
            list.add(msg("you", "text", 1701 + i, null)); // 20: shown though only 1 s later
        }
        ChatMessageAdapter adapter = new ChatMessageAdapter("", 0);
        adapter.setNewData(list);
        // A themed context is needed to inflate the rows.
        RecyclerView rv = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);

        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each row is created and bound by hand, so every position is checked, whatever fits
            // on screen.
            CommonViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View time = holder.itemView.findViewById(R.id.tv_date);
            if (!"system".equals(list.get(i).contentType) && time.getVisibility() == View.VISIBLE) {
                shown.add(i);
            }
        }
        // Row 1 is exactly 300 s after row 0, not more; row 4 is 301 s after row 3, with the
        // notice's 9000 ignored; row 20 is the twentieth row.
        assertEquals(Arrays.asList(0, 4, 20), shown);
    }
}
