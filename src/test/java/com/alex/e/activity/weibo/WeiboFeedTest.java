package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alex.app.adapter.member.WeiboVideoAdapter;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.State;
import com.alex.e.view.video.JcDouyinPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the start, the 随拍 tab shows its feed (the posts of the shown tag, a one-picture
 * post's picture and author icon, the top banner, a video card) under the publish bar; the banner opens its link,
 * the video card the vertical video screen with the video posts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboFeedTest {
    @Test
    public void feedTabFromTheStart() throws Exception {
        State st = StartHelper.server().state();
        String root = st.config.apiRoot;
        State.User author = st.addUser("拍客", null, "secret1");
        State.Weibo video = st.addWeibo(author.uid, "竖屏小视频");
        video.tagid = "2";
        // A video url and image make this post a video card, which opens the vertical video
        // screen.
        video.videourl = root + "static/video/1.mp4";
        video.videoimageurl = root + "static/video/1.jpg";
        // This post is on another tag and must not appear on the opened tab.
        st.addWeibo(author.uid, "湖边的晚霞").tagid = "3";
        st.addWeibo(author.uid, "巷口的面馆").tagid = "2";
        // one picture (as 拍照 gives): its own stub layout, not the grid
        State.Weibo one = st.addWeibo(author.uid, "一张街景");
        one.tagid = "2";
        one.images.add(root + "static/weibo/1.jpg");
        // One appended icon (image, link); the row is expected to show exactly one.
        one.appendIcons.add(new String[]{root + "static/icon/v.png", root + "page/v.html"});
        // The banner's image and the link it opens through the "URL" extra.
        st.weiboTopGames.add(new String[]{root + "static/banner/1.png", root + "game/1.html"});
        StartHelper.signIn("看客");

        MainActivity main = StartHelper.openTab(2);
        StartHelper.png(main, 1080, 1920, "target/weibo-feed.png");
        String texts = StartHelper.texts(main).toString();
        // the tab opens on its second tag (美食): its posts, not the other tag's; no upload progress
        View tab = WeiboTestSupport.tabView(main);
        assertTrue(texts, texts.contains("巷口的面馆") && texts.contains("发主题"));
        // "0%" would be upload progress, which must not show.
        assertFalse(texts, texts.contains("湖边的晚霞") || texts.contains("0%"));
        // On the 1920-pixel-high screen the pager takes more than 1000 pixels.
        assertTrue(tab.findViewById(R.id.viewPager).getHeight() > 1000);
        View picture = tab.findViewById(R.id.fade_image);
        assertTrue(texts, texts.contains("一张街景") && picture.isShown() && picture.getHeight() > 100);
        // with default settings the picture is fetched and shown, not the no-image placeholder
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> ((ImageView) picture).getDrawable() instanceof BitmapDrawable
                && Shadows.shadowOf(((ImageView) picture).getDrawable()).getCreatedFromResId() != R.drawable.icon_fit, 5));
        // The request log confirms the picture was fetched from the server.
        assertTrue(StartHelper.server().log.toString().contains("GET /static/weibo/1.jpg"));

        tab.findViewById(R.id.iv_1).performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(root + "game/1.html", web.getStringExtra("URL"));

        View row = StartHelper.row(picture);
        RecyclerView feed = (RecyclerView) row.getParent();
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(R.id.ll_icon_append)).getChildCount());
        // Scrolling to the last row gets the video card laid out so it can be found and tapped.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        StartHelper.idle(300);
        // Log size before the tap, so callsSince covers only the requests the tap caused.
        int from = StartHelper.server().log.size();
        View card = StartHelper.row(StartHelper.find(tab, "竖屏小视频"));
        card.findViewById(R.id.jcplayer).performClick();
        Activity douyin = StartHelper.settle(main, 10);
        assertEquals(DouyinActivity.class, douyin.getClass());
        StartHelper.png(douyin, 1080, 1920, "target/weibo-douyin.png");
        RecyclerView pages = (RecyclerView) douyin.findViewById(R.id.recycler_view);
        assertTrue(pages.getChildAt(0).findViewById(R.id.video_player) instanceof JcDouyinPlayer);
        // the pager's next page holds the videos after the shown one (none here), not the shown one again
        assertEquals(1, ((WeiboVideoAdapter) pages.getAdapter()).getData().size());
        assertTrue(StartHelper.callsSince(from), StartHelper.callsSince(from).contains("weibo.mainTagList"));
        // The play is recorded once the video starts, which happens asynchronously.
        assertTrue(StartHelper.server().log.toString(), StartHelper.waitFor(() -> !video.plays.isEmpty(), 5));
    }

    /** 无图模式, switched on in the home page's shortcut grid (offered off Wi-Fi only), keeps the feed's pictures as the placeholder. */
    @Test
    public void noImageModeShowsThePlaceholder() throws Exception {
        State st = StartHelper.server().state();
        State.Weibo one = st.addWeibo(st.addUser("拍客", null, "secret1").uid, "一张街景");
        one.tagid = "2";
        one.images.add(st.config.apiRoot + "static/weibo/2.jpg");
        StartHelper.signIn("看客");
        MainActivity main = (MainActivity) StartHelper.launchPastStart();
        assertTrue(main.findViewById(R.id.right).performClick());
        // The shortcut grid opened by the right button is only recorded, so it is started by hand.
        Activity grid = StartHelper.settle(StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity()), 10);
        assertTrue(StartHelper.texts(grid).toString(), StartHelper.tap(grid, "无图模式"));
        // The entry's label turning to 有图模式 shows the mode is on.
        assertTrue(StartHelper.texts(StartHelper.settle(grid, 3)).contains("有图模式"));

        View picture = StartHelper.openTab(main, 2).findViewById(R.id.fade_image);
        StartHelper.png(main, 1080, 1920, "target/weibo-feed-noimage.png");
        assertTrue(picture.isShown());
        // Gives the image loader time; the placeholder must still be shown and the picture never
        // requested.
        StartHelper.idle(1000);
        assertEquals(R.drawable.icon_fit, Shadows.shadowOf(((ImageView) picture).getDrawable()).getCreatedFromResId());
        assertFalse(StartHelper.server().log.toString().contains("/static/weibo/2.jpg"));
    }
}
