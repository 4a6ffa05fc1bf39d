package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 2: the tag order screen (type 3) lists the subscribed tags and hands back the new order after a drag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboTagOrderTest {
    @Test
    public void dragReordersTags() throws Exception {
        StartHelper.signIn("排序的人");
        Activity a = StartHelper.settle(StartHelper.start(
                SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 3)), 10);
        String texts = StartHelper.texts(a).toString();
        assertTrue(texts, texts.contains("最新") && texts.contains("美食") && texts.contains("风景"));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        BaseItemDraggableAdapter adapter = (BaseItemDraggableAdapter) list.getAdapter();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);

        String order = Shadows.shadowOf(a).getResultIntent().getStringExtra("RESULT_DATA");
        List<WeiboSubscribeTag> tags = JsonUtil.parseArray(order, WeiboSubscribeTag.class);
        assertEquals("美食", tags.get(0).name);
        assertEquals("最新", tags.get(1).name);
    }
}
