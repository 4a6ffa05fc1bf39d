package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.fragment.misc.MainFragment;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The tag order screen (type 3) lists the subscribed tags; after a drag the 随拍 tab shows
 * its tags in the new order, sends it (tagsSubscribe), and the next start keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboTagOrderTest {
    @Test
    public void dragReordersTags() throws Exception {
        StartHelper.signIn("排序的人");
        // The main screen is opened first so it can take the tag order result later.
        MainActivity main = StartHelper.openTab(2);
        // nothing in the app opens the tag order screen (SimpleActivity 3), so it is opened by intent
        Activity a = StartHelper.settle(StartHelper.start(
                SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 3)), 10);
        String texts = StartHelper.texts(a).toString();
        assertTrue(texts, texts.contains("最新") && texts.contains("美食") && texts.contains("风景"));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        BaseItemDraggableAdapter adapter = (BaseItemDraggableAdapter) list.getAdapter();
        // The first two tags swap; the later checks expect 美食 before 最新, so the list must start
        // 最新, 美食.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);

        // its result reaches the main screen as the tab's tag order result (312)
        int from = StartHelper.server().log.size();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The result is delivered straight to MainFragment under request code 312.
            if (f instanceof MainFragment) f.onActivityResult(312, Activity.RESULT_OK, Shadows.shadowOf(a).getResultIntent());
        }
        StartHelper.settle(main, 10, false);
        texts = StartHelper.texts(main).toString();
        // The positions in the joined screen texts give the tag order on the tab.
        assertTrue(texts, texts.indexOf("美食") < texts.indexOf("最新"));
        assertTrue(StartHelper.callsSince(from), StartHelper.waitFor(() -> StartHelper.callsSince(from).contains("weibo.tagsSubscribe"), 5));

        // A fresh openTab stands for the next start; the new order must still hold.
        texts = StartHelper.texts(StartHelper.openTab(2)).toString();
        assertTrue(texts, texts.indexOf("美食") < texts.indexOf("最新"));
    }
}
