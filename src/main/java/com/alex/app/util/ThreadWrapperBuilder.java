/*
 * Turns a thread's parsed data into the flat list of typed rows a list view renders, each row a
 * ThreadTypeWrapper whose int type selects its layout. buildThreadItems drives the work: on the
 * first page it emits the header rows for the opening post, then for each reply calls
 * buildPostWrappers, which splits the reply's HTML through parseContentItems and maps the pieces
 * to rows in buildContentWrappers. Most rows carry curPage and totalPage from other, and reply
 * rows carry realPosition set to the floor number from parseFloorNumber. formatCount is a separate
 * helper that shortens counts of 10000 and above.
 */
package com.alex.app.util;

import android.text.TextUtils;

import com.alex.e.bean.bbs.PostsList;
import com.alex.e.bean.bbs.QuoteInfo;
import com.alex.e.bean.bbs.ThreadIndex;
import com.alex.e.bean.bbs.ThreadThumbnailImage;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.community.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreadWrapperBuilder {

    /**
     * 创建帖子相关的 列表Item
     */
    public static List<ThreadTypeWrapper> buildThreadItems(ThreadIndex newThreadIndex,
                                                           boolean isFirstPage,
                                                           boolean isAfterRefresh) {
        // Row order on page one: title (0), author info (1), at most one of poll (12), debate (13)
        // or reward (14) chosen by threadType, the opening post's content rows, the dashang row
        // (2), and the function bar (3) only when floatTopMenuBarShowStatus is 1; later pages skip
        // all of these and start with replies. When postsList is empty a single placeholder row is
        // added instead, type 11 normally or 17 when isAfterRefresh is set, with realPosition -1.
        List<ThreadTypeWrapper> result = new ArrayList<>();
        if (isFirstPage) {
            //标题
            ThreadTypeWrapper titleWrapper = new ThreadTypeWrapper();
            titleWrapper.type = 0;
            titleWrapper.content = newThreadIndex.threadSubject;
            titleWrapper.realPosition = 0;
            titleWrapper.curPage = newThreadIndex.other.curPage;
            titleWrapper.totalPage = newThreadIndex.other.totalPage;
            // topAdv is copied only when it has an image URL, so the title row's topAdv stays at
            // its default for an ad without one.
            if (newThreadIndex.topAdv != null && !TextUtils.isEmpty(newThreadIndex.topAdv.imageurl)) {
                titleWrapper.topAdv = newThreadIndex.topAdv;
            }
            result.add(titleWrapper);

            //显示帖子楼主部分
            ThreadTypeWrapper infoWrapper = new ThreadTypeWrapper();
            infoWrapper.type = 1;
            infoWrapper.icon = newThreadIndex.threadContent.icon;
            infoWrapper.name = newThreadIndex.threadContent.author;
            infoWrapper.authorremarkname = newThreadIndex.threadContent.authorremarkname;
            infoWrapper.uid = newThreadIndex.threadContent.uid;
            infoWrapper.postdate = newThreadIndex.threadContent.postdate;
            infoWrapper.sex = newThreadIndex.threadContent.gender;
            infoWrapper.hits = newThreadIndex.other.hits;
            infoWrapper.frommob = newThreadIndex.threadContent.frommob;
            infoWrapper.authorcolor = newThreadIndex.threadContent.authorcolor;
            infoWrapper.realPosition = 0;
            infoWrapper.isuserattention = newThreadIndex.threadContent.isuserattention;
            infoWrapper.curPage = newThreadIndex.other.curPage;
            infoWrapper.totalPage = newThreadIndex.other.totalPage;
            infoWrapper.groupName = newThreadIndex.threadContent.groupName;
            infoWrapper.groupBackgroundColor = newThreadIndex.threadContent.groupBackgroundColor;
            infoWrapper.authorappendicons = newThreadIndex.threadContent.authorappendicons;
            infoWrapper.groupUrl = newThreadIndex.threadContent.groupUrl;
            infoWrapper.overprintUrl = newThreadIndex.threadContent.overprintUrl;
            if (newThreadIndex.other != null && newThreadIndex.threadContent != null) {
                // Counts replies and praises together, e.g. replyNum 10 and praisetotalnum 5 give
                // repliesCount 15.
                infoWrapper.repliesCount = newThreadIndex.other.replyNum + newThreadIndex.threadContent.praisetotalnum;
            }
            infoWrapper.forum = newThreadIndex.forum;
            result.add(infoWrapper);

            //投票/辩论/悬赏
            if (TextUtils.equals(newThreadIndex.threadType, "poll")) {
                ThreadTypeWrapper pollWrapper = new ThreadTypeWrapper();
                pollWrapper.type = 12;
                pollWrapper.poll = newThreadIndex.poll;
                pollWrapper.curPage = newThreadIndex.other.curPage;
                pollWrapper.totalPage = newThreadIndex.other.totalPage;
                result.add(pollWrapper);
            }

            if (TextUtils.equals(newThreadIndex.threadType, "debate")) {
                ThreadTypeWrapper debateWrapper = new ThreadTypeWrapper();
                debateWrapper.type = 13;
                debateWrapper.debate = newThreadIndex.debate;
                debateWrapper.curPage = newThreadIndex.other.curPage;
                debateWrapper.totalPage = newThreadIndex.other.totalPage;
                result.add(debateWrapper);
            }

            if (TextUtils.equals(newThreadIndex.threadType, "reward")) {
                ThreadTypeWrapper rewardWrapper = new ThreadTypeWrapper();
                rewardWrapper.type = 14;
                rewardWrapper.reward = newThreadIndex.reward;
                // setReplyNum writes into newThreadIndex.reward itself, since the wrapper holds
                // that same object.
                rewardWrapper.reward.setReplyNum(newThreadIndex.other.replyNum);
                rewardWrapper.curPage = newThreadIndex.other.curPage;
                rewardWrapper.totalPage = newThreadIndex.other.totalPage;
                result.add(rewardWrapper);
            }

            //帖子楼主回帖内容
            int deletePermission = 0;
            // Image deletion on the opening post is allowed when either the admin or the user
            // permission is 1; any other values leave it 0.
            if (newThreadIndex.adminThreadDeletePermission == 1 ||
                    newThreadIndex.userThreadDeletePermission == 1) {
                deletePermission = 1;
            }
            // The opening post's content rows get realPosition 0, no pid or floor name, and
            // isLouzhu true, which sets them apart from reply content rows.
            List<Item> contents = parseContentItems(newThreadIndex.threadContent.content);
            List<ThreadTypeWrapper> items = buildContentWrappers(
                    contents,
                    0,
                    newThreadIndex.imageThumbsUrls,
                    newThreadIndex.videoInfos,
                    newThreadIndex.voiceInfos,
                    newThreadIndex.other.curPage,
                    newThreadIndex.other.totalPage,
                    deletePermission,
                    null,
                    null,
                    true
            );
            result.addAll(items);

            ThreadTypeWrapper dashangWrapper = new ThreadTypeWrapper();
            dashangWrapper.mDashang = newThreadIndex.dashang;
            dashangWrapper.realPosition = 0;
            dashangWrapper.type = 2;
            dashangWrapper.floor = newThreadIndex.threadContent.floorName;
            dashangWrapper.praise0num = newThreadIndex.threadContent.praise0num;
            dashangWrapper.praise1num = newThreadIndex.threadContent.praise1num;
            dashangWrapper.isuserpraise1 = newThreadIndex.threadContent.isuserpraise1;
            dashangWrapper.isuserpraise0 = newThreadIndex.threadContent.isuserpraise0;
            dashangWrapper.curPage = newThreadIndex.other.curPage;
            dashangWrapper.totalPage = newThreadIndex.other.totalPage;
            dashangWrapper.dashangTotalMoney = newThreadIndex.dashang.totalmoney;
            dashangWrapper.mainAdv = newThreadIndex.mainAdv;
            dashangWrapper.floatTopMenuBarShowStatus = newThreadIndex.floatTopMenuBarShowStatus;
            dashangWrapper.hbStatus = newThreadIndex.hbStatus;
            // is_have_zt mirrors whether zt is present; zt keeps its default when absent.
            dashangWrapper.is_have_zt = newThreadIndex.zt != null ? true : false;
            if (newThreadIndex.zt != null) {
                dashangWrapper.zt = newThreadIndex.zt;
            }
            result.add(dashangWrapper);

            if (newThreadIndex.floatTopMenuBarShowStatus == 1) {
                ThreadTypeWrapper functionBarWrapper = new ThreadTypeWrapper();
                functionBarWrapper.type = 3;
                functionBarWrapper.curPage = newThreadIndex.other.curPage;
                functionBarWrapper.totalPage = newThreadIndex.other.totalPage;
                functionBarWrapper.sort = newThreadIndex.sort;
                functionBarWrapper.onlyReadThreadStarter = newThreadIndex.onlyReadThreadStarter;
                result.add(functionBarWrapper);
            }

        }

        // Each reply expands to its own run of rows, appended in postsList order.
        if (!ListUtils.isEmpty(newThreadIndex.postsList)) {
            List<ThreadTypeWrapper> posts;
            for (PostsList item : newThreadIndex.postsList) {
                posts = buildPostWrappers(item,
                        newThreadIndex.imageThumbsUrls,
                        newThreadIndex.videoInfos,
                        newThreadIndex.voiceInfos,
                        newThreadIndex.other.curPage,
                        newThreadIndex.other.totalPage,
                        newThreadIndex);
                result.addAll(posts);
            }
        } else {
            ThreadTypeWrapper emptyWrapper = new ThreadTypeWrapper();
            if (!isAfterRefresh) {
                emptyWrapper.type = 11;
                emptyWrapper.curPage = newThreadIndex.other.curPage;
                emptyWrapper.totalPage = newThreadIndex.other.totalPage;
                emptyWrapper.realPosition = -1;
            } else {
                emptyWrapper.type = 17;
                emptyWrapper.curPage = newThreadIndex.other.curPage;
                emptyWrapper.totalPage = newThreadIndex.other.totalPage;
                emptyWrapper.realPosition = -1;
            }
            result.add(emptyWrapper);
        }

        return result;
    }

    /**
     * 把帖子HTML拆分为文字、图片、视频、语音和表单项，并去掉单独的换行
     */
    private static List<Item> parseContentItems(String html) {
        // Returns null, not an empty list, for null or empty HTML; the result goes straight to
        // buildContentWrappers, which checks it with ListUtils.isEmpty before anything else.
        if (TextUtils.isEmpty(html)) {
            return null;
        }

        List<Item> result = new ArrayList<>();
        char[] charList = html.toCharArray();
        List<String> nodes = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // First pass splits the string into tags and text runs: a '<' flushes any pending text and
        // a '>' closes the current tag, so abc<br />def becomes abc, <br /> and def.
        for (char c : charList) {
            if (c == '<' && builder.length() != 0) {
                nodes.add(builder.toString());
                builder.delete(0, builder.length());
            }
            builder.append(c);
            if (c == '>') {
                nodes.add(builder.toString());
                builder.delete(0, builder.length());
            }
        }
        // Text after the last tag is kept as a final node.
        if (builder.length() != 0) {
            nodes.add(builder.toString());
            builder.delete(0, builder.length());
        }


        // Second pass reuses the emptied builder to gather consecutive text and inline tags into
        // one text item with key -1, flushing it whenever a media or form item is emitted so items
        // keep document order. Keys: -1 text, 1 image, 2 form, 3 video, 4 voice.
        for (String node : nodes) {
            // Emoticon images under the two smile folders of AppConfig.bbsBaseUrl fall to the else
            // branch and stay inline in the surrounding text; any other img tag ends the current
            // text item.
            if (node.contains("<img src=\"")) {
                //表情的图片不做处理
                if (!node.contains(AppConfig.bbsBaseUrl + "images/post/smile/default/") &&
                        !node.contains(AppConfig.bbsBaseUrl + "images/post/smile/tieba/")) {
                    if (builder.length() != 0) {
                        Item item = new Item(-1, builder.toString());
                        result.add(item);
                        builder.delete(0, builder.length());
                    }

                    // Splitting on double quotes yields exactly three parts only when the tag has
                    // one quoted attribute, e.g. <img src="a.jpg"> gives <img src=, a.jpg and >; a
                    // tag with more quoted attributes yields no item and is not kept in the text
                    // either.
                    String[] values = node.split("\"");
                    if (values.length == 3) {
                        String image = values[1];
                        // A src containing data_type is classed by what follows that marker: video
                        // gives key 3, voice key 4, anything else an image.
                        if (image.contains("data_type")) {
                            String[] types = image.split("data_type");
                            if (types[1].contains("video")) {
                                Item videoItem = new Item(3, image);
                                result.add(videoItem);
                            } else if (types[1].contains("voice")) {
                                Item voiceItem = new Item(4, image);
                                result.add(voiceItem);
                            } else {
                                Item imageItem = new Item(1, image);
                                result.add(imageItem);
                            }
                        } else {
                            Item imageItem = new Item(1, image);
                            result.add(imageItem);
                        }
                    }
                } else {
                    builder.append(node);
                }
            } else if (node.contains(("<" + AppConfig.channelPrefix + "form src=\""))) {
                if (builder.length() != 0) {
                    Item item = new Item(-1, builder.toString());
                    result.add(item);
                    builder.delete(0, builder.length());
                }
                String[] values = node.split("\"");
                if (values.length == 3) {
                    Item item = new Item(2, values[1]);
                    result.add(item);
                }
            } else {
                builder.append(node);
            }
        }

        if (builder.length() != 0) {
            Item item = new Item(-1, builder.toString());
            result.add(item);
            builder.delete(0, builder.length());
        }

        // Drops text items that are only a lone <br /> tag, such as a break between two images.
        for (int i = 0; i < result.size(); i++) {
            Item item = result.get(i);
            if (item.key == -1 && item.value.equals("<br />")) {
                result.remove(i);
            }
        }
        return result;
    }

    /**
     * Maps a floor label to a number, defaulting to 1: "板凳" gives 2, "地毯" or "地板" give 3, and a
     * label containing "楼" but not "主", other than "沙发", has its last character cut off and the
     * rest parsed, so "12楼" gives 12. A prefix that is not an integer logs the exception and
     * leaves 1, as does "沙发".
     */
    private static int parseFloorNumber(String floorName) {
        int floorNum = 1;
        if (TextUtils.equals("板凳", floorName)) {
            floorNum = 2;
        } else if (TextUtils.equals("地毯", floorName) ||
                TextUtils.equals("地板", floorName)) {
            floorNum = 3;
        } else if (!TextUtils.equals("沙发", floorName) && floorName.contains("楼") && !floorName.contains("主")) {
            String value = floorName.substring(0, (floorName.length() - 1));
            try {
                floorNum = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return floorNum;
    }

    /**
     * Maps each parsed item to one row: key 1 to type 7, 3 to 15, 4 to 8, 2 to 9 and anything
     * else, the text items, to 6, copying page, pid, floor and isLouzhu onto every row and
     * floorNum into realPosition. Thumbnail maps are keyed by EncodeUtil.md5 of the item's src
     * string.
     */
    private static List<ThreadTypeWrapper> buildContentWrappers(List<Item> contentItems,
                                                                int floorNum,
                                                                Map<String, ThreadThumbnailImage> imageMap,
                                                                Map<String, ThreadThumbnailImage> videoMap,
                                                                Map<String, ThreadThumbnailImage> voiceMap,
                                                                int curPage,
                                                                int totalPage,
                                                                int deleteImagePermission,
                                                                String pid,
                                                                String floor,
                                                                boolean isLouzhu) {
        if (ListUtils.isEmpty(contentItems)) {
            return new ArrayList<>();
        }

        // imageIndex counts only image rows and restarts at 0 on each call, so it is the image's
        // position within one post; text, image, video, image gives the two images indexes 0 and
        // 1.
        int imageIndex = 0;
        List<ThreadTypeWrapper> result = new ArrayList<>();
        for (Item contentItem : contentItems) {
            ThreadTypeWrapper wrapper = new ThreadTypeWrapper();
            wrapper.realPosition = floorNum;
            if (contentItem.key == 1) {
                wrapper.type = 7;
                wrapper.setImageIndex(imageIndex++);
                wrapper.deleteImagePermission = deleteImagePermission;
                if (imageMap != null && !imageMap.isEmpty()) {
                    ThreadThumbnailImage item = imageMap.get(EncodeUtil.md5(contentItem.value));
                    // A long image, size_type heng_long or shu_long, whose URL is not a GIF
                    // switches to row type 16; GIFs stay at 7.
                    if (item != null &&
                            (TextUtils.equals("heng_long", item.size_type) ||
                                    TextUtils.equals("shu_long", item.size_type))
                            && !item.url.contains(".gif")) {
                        wrapper.type = 16;
                    }
                    // Whenever the map is non-empty the thumbnail is set from the lookup, so a
                    // miss leaves it null.
                    wrapper.setThumbnail(item);
                }
            } else if (contentItem.key == 3) {
                wrapper.type = 15;
                if (videoMap != null && !videoMap.isEmpty()) {
                    ThreadThumbnailImage item = videoMap.get(EncodeUtil.md5(contentItem.value));
                    wrapper.setThumbnail(item);
                }
            } else if (contentItem.key == 4) {
                wrapper.type = 8;
                if (voiceMap != null && !voiceMap.isEmpty()) {
                    ThreadThumbnailImage item = voiceMap.get(EncodeUtil.md5(contentItem.value));
                    wrapper.setThumbnail(item);
                }
            } else if (contentItem.key == 2) {
                wrapper.type = 9;
            } else {
                wrapper.type = 6;
            }
            wrapper.content = contentItem.value;
            wrapper.curPage = curPage;
            wrapper.totalPage = totalPage;
            wrapper.pid = pid;
            wrapper.floor = floor;
            wrapper.isLouzhu = isLouzhu;
            result.add(wrapper);
        }
        return result;
    }

    /**
     * 创建帖子回复相关 列表item
     */
    public static List<ThreadTypeWrapper> buildPostWrappers(PostsList postsList,
                                                            Map<String, ThreadThumbnailImage> imageMap,
                                                            Map<String, ThreadThumbnailImage> videoMap,
                                                            Map<String, ThreadThumbnailImage> voiceMap,
                                                            int curPage,
                                                            int totalPage,
                                                            ThreadIndex newThreadIndex) {
        // Rows for one reply, in order: separator (18), avatar header (4), quote (10) only when
        // quoteInfo has append or content text, the content rows, then the footer (5). Header,
        // quote, content and footer share realPosition from the floor label plus pid and
        // floorName, which ties them to one reply; the separator carries none of these.
        List<ThreadTypeWrapper> result = new ArrayList<>();
        //帖子楼层
        int floorNum = parseFloorNumber(postsList.floorName);

        //楼层分割
        ThreadTypeWrapper splitWrapper = new ThreadTypeWrapper();
        splitWrapper.type = 18;
        result.add(splitWrapper);

        //头像和昵称
        ThreadTypeWrapper avatarWrapper = new ThreadTypeWrapper();
        avatarWrapper.type = 4;
        avatarWrapper.icon = postsList.icon;
        avatarWrapper.name = postsList.author;
        avatarWrapper.authorremarkname = postsList.authorremarkname;
        avatarWrapper.uid = postsList.uid;
        avatarWrapper.postdate = postsList.postdate;
        avatarWrapper.frommob = postsList.frommob;
        avatarWrapper.realPosition = floorNum;
        avatarWrapper.pid = postsList.pid;
        avatarWrapper.sex = postsList.gender;
        avatarWrapper.floor = postsList.floorName;
        avatarWrapper.praisenum = postsList.praisenum;
        avatarWrapper.isThreadAuthor = postsList.isThreadAuthor;
        avatarWrapper.isuserpraise = postsList.isuserpraise;
        avatarWrapper.curPage = curPage;
        avatarWrapper.totalPage = totalPage;
        avatarWrapper.authorcolor = postsList.authorcolor;
        avatarWrapper.groupName = postsList.groupName;
        avatarWrapper.groupBackgroundColor = postsList.groupBackgroundColor;
        avatarWrapper.overprintUrl = postsList.overprintUrl;
        avatarWrapper.rewardSetStatus = postsList.rewardSetStatus;


        avatarWrapper.isTop = postsList.isTop;
        avatarWrapper.userReplyDeletePermission = postsList.userReplyDeletePermission;
        avatarWrapper.ifshield = postsList.ifshield;
        avatarWrapper.isReplay = postsList.isReplay;
        avatarWrapper.authorappendicons = postsList.authorappendicons;
        avatarWrapper.groupUrl = postsList.groupUrl;
        avatarWrapper.mDashang = postsList.dashang;

        result.add(avatarWrapper);

        QuoteInfo quoteInfo = postsList.quoteInfo;
        if (quoteInfo != null && (!TextUtils.isEmpty(quoteInfo.append)
                || !TextUtils.isEmpty(postsList.quoteInfo.content))) {
            ThreadTypeWrapper quoteWrapper = new ThreadTypeWrapper();
            quoteWrapper.type = 10;
            quoteWrapper.realPosition = floorNum;
            quoteWrapper.quote = postsList.quote;
            quoteWrapper.quoteInfo = postsList.quoteInfo;
            quoteWrapper.pid = postsList.pid;
            quoteWrapper.floor = postsList.floorName;
            quoteWrapper.curPage = curPage;
            quoteWrapper.totalPage = totalPage;
            result.add(quoteWrapper);
        }

        List<ThreadTypeWrapper> items;

        //图片删除权限
        int deletePermission = 0;
        // With a thread index, deletion is allowed when the admin reply permission or this reply's
        // user permission is 1; without one, the reply's userReplyDeletePermission is passed as it
        // is.
        if (newThreadIndex != null) {
            if (newThreadIndex.adminReplyDeletePermission == 1 ||
                    postsList.userReplyDeletePermission == 1) {
                deletePermission = 1;
            }
        } else if (postsList != null) {
            deletePermission = postsList.userReplyDeletePermission;
        }
        items = buildContentWrappers(parseContentItems(postsList.text),
                floorNum,
                imageMap,
                videoMap,
                voiceMap,
                curPage,
                totalPage,
                deletePermission,
                postsList.pid,
                postsList.floorName,
                false);
        result.addAll(items);

        ThreadTypeWrapper bottomWrapper = new ThreadTypeWrapper();
        bottomWrapper.realPosition = floorNum;
        bottomWrapper.type = 5;
        bottomWrapper.userReplyDeletePermission = postsList.userReplyDeletePermission;
        bottomWrapper.postdate = postsList.postdate;
        bottomWrapper.name = postsList.author;
        bottomWrapper.authorremarkname = postsList.authorremarkname;
        bottomWrapper.uid = postsList.uid;
        bottomWrapper.pid = postsList.pid;
        bottomWrapper.floor = postsList.floorName;
        bottomWrapper.isuserpraise = postsList.isuserpraise;
        bottomWrapper.praisenum = postsList.praisenum;
        bottomWrapper.isTop = postsList.isTop;
        bottomWrapper.curPage = curPage;
        bottomWrapper.totalPage = totalPage;
        bottomWrapper.rewardSetStatus = postsList.rewardSetStatus;
        bottomWrapper.isTop = postsList.isTop;
        bottomWrapper.userReplyDeletePermission = postsList.userReplyDeletePermission;
        bottomWrapper.ifshield = postsList.ifshield;
        bottomWrapper.debateUserStandpoint = postsList.debateUserStandpoint;
        bottomWrapper.mDashang = postsList.dashang;
        result.add(bottomWrapper);

        return result;
    }

    /**
     * 一万及以上的数量以"万"为单位显示
     */
    public static String formatCount(int count) {
        // From 10000 up the count is divided by 10000 and cut to two decimals; a value that still
        // shows two decimals is rounded up to one, and whole results lose the .0. Traces: 12345
        // gives 1.2345, cut to 1.23, rounded up to 1.3, so 1.3万; 15000 gives 1.5万; 20000 gives 2.0
        // and so 2万.
        if (count >= 10000) {
            float value = new BigDecimal((float) (count / 10000.0)).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
            String str = String.valueOf(value);
            String[] array = str.split("\\.");
            // Testing the string form leaves values with one decimal or none untouched, e.g. 1.5
            // stays 1.5.
            if (array.length == 2 && array[1].length() == 2) {
                value = new BigDecimal(Float.valueOf(value)).setScale(1, BigDecimal.ROUND_UP).floatValue();
            }
            int intData = (int) value;
            if (intData == value) {
                return String.valueOf(intData) + "万";
            } else {
                return String.valueOf(value) + "万";
            }
        } else {
            return String.valueOf(count);
        }
    }
}
