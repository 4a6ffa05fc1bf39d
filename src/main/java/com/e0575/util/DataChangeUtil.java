/*
 * Static helpers that reshape server config and reply data for display. The list builders walk the
 * categories in order and emit one flat list, with a marker object (id -1, or a name-only tag)
 * before each group, so one adapter can draw both headers and rows. The filter methods use the
 * same walk but add no markers. The reply methods rewrite beans in place.
 */
package com.e0575.util;

import com.e.entity.weibo.ReplyBean;
import com.e0575.bean.HomeCategory;
import com.e0575.bean.HomeInfo;
import com.e0575.bean.HomeSubscribeConfig;
import com.e0575.bean.WeiboConfig;
import com.e0575.bean.WeiboSquareData;
import com.e0575.bean.WeiboSquareItem;
import com.e0575.bean.WeiboSubscribeTag;
import com.e0575.bean.WeiboTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataChangeUtil {
	
	/**
	 * 根据后台返回的关注配置数据
	 * 		获取到展示的HomeInfo数据
	 * @param data HomeInfo 主要用于展示
	 * 		包含一个特殊的HomeInfo，Id为-1、name是分类名称，isSubscribe为0 type为div
	 */
	public static List<HomeInfo> homeInfosChange(HomeSubscribeConfig data){
		//定义好返回的展示数据
		List<HomeInfo> result = new ArrayList<HomeInfo>();
		//获取HomeCategory 只是为了读取分类名称
		List<HomeCategory> cates = data.getCategorys();
		// Each category id from getCategorys must have an entry in this map, because the loop
		// reads it without a null check. Output order follows the category list, not the map.
		Map<Integer, List<HomeInfo>> map = data.getInfos();
		for (HomeCategory cate : cates) {
			//根据HomeCategory里面的id 获取分类下的HomeInfo
			List<HomeInfo> infos = map.get(cate.getId());
			// Header row built from the category name, with id -1 and type "div". Example:
			// category A with two infos and category B with one give five items: A header, a1, a2,
			// B header, b1.
			HomeInfo item = new HomeInfo(-1, -1, cate.getName(), "", "div", 0,0);
			result.add(item);
			for (HomeInfo info : infos) {
				result.add(info);
			}
		}
		return result;
	}
	
	/**
	 * 根据后台返回的关注配置数据
	 * 		获取到当前Map中关注的HomeInfo
	 * @param data 后台返回的关注配置数据
	 * @return 所有分类下is_subscribe为1的HomeInfo
	 */
	public static List<HomeInfo> getSubScribeHomeInfo(HomeSubscribeConfig data){
		//定义好返回的展示数据
		List<HomeInfo> result = new ArrayList<HomeInfo>();
		//获取HomeCategory 只是为了读取分类id
		List<HomeCategory> cates = data.getCategorys();
		Map<Integer, List<HomeInfo>> map = data.getInfos();
		for (HomeCategory cate : cates) {
			//根据HomeCategory里面的id 获取分类下的HomeInfo
			List<HomeInfo> infos = map.get(cate.getId());
			for (HomeInfo info : infos) {
				// Only an exact value of 1 counts as subscribed. Matches from all categories are
				// merged with no headers.
				if (info.getIs_subscribe() == 1) {
					result.add(info);
				}
			}
		}
		return result;
	}
	
	public static List<HomeInfo> getSubScribeHomeInfo(List<HomeInfo> data){
		//定义好返回的展示数据
		List<HomeInfo> result = new ArrayList<HomeInfo>();
		for (HomeInfo info : data) {
			if (info.getIs_subscribe() == 1) {
				result.add(info);
			}
		}
		return result;
	}
	
	/**
	 * 根据广场数据返回转换一下数据结构
	 * 		在List中增加一个id为-1的WeiboSquareItem 用于展示分割
	 */
	public static List<WeiboSquareItem> weiboSquareListChange(WeiboSquareData data){
		List<WeiboSquareItem> result = new ArrayList<WeiboSquareItem>();
		//获取分类后的微博标签
		List<List<WeiboSquareItem>> itemGroups = data.getTags();
		//逐个填充数据
		for (List<WeiboSquareItem> group : itemGroups) {
			// A separator with only id -1 set goes before every group, and one more goes at the
			// end. Two groups of three give nine items. An empty tag list still yields one
			// separator.
			WeiboSquareItem div = new WeiboSquareItem();
			div.setId(-1);
			result.add(div);
			for (WeiboSquareItem item : group) {
				result.add(item);
			}
		}
		WeiboSquareItem div = new WeiboSquareItem();
		div.setId(-1);
		result.add(div);
		return result;
	}
	
	/**
	 * 根据WeiboConfig其中的分类
	 * 		转换数据结构成展示用的WeiboSubscribeTag
	 * @return WeiboSubscribeTag 可以用来显示和发布、搜索
	 * 		每个分类前包含一个特殊的WeiboSubscribeTag，只设置了name为分类名称
	 */
	public static List<WeiboSubscribeTag> weiboTagMapChange(WeiboConfig config){
		List<WeiboTag> top = config.getTagInfos().getTop();
		//根据分类后的标签
		Map<String, List<WeiboSubscribeTag>> big = config.getTagInfos().getBig();
		//初始化返回值 用于展示
		List<WeiboSubscribeTag> result = new ArrayList<WeiboSubscribeTag>();
		for (WeiboTag topTag : top) {
			// Name-only header for each top-level tag, followed by the group that getBig holds
			// under that tag's id.
			WeiboSubscribeTag newLine = new WeiboSubscribeTag();
			newLine.setName(topTag.getName());
			result.add(newLine);
			List<WeiboSubscribeTag> group = big.get(topTag.getId());
			for (WeiboSubscribeTag tag : group) {
				result.add(tag);
			}
		}
		return result;
	}
	
	/**
	 * 根据WeiboConfig其中的分类
	 * 		获取到该分类下展示的标签（推荐，关注过的。
	 * 			由于返回后直接赋值WeiboTag，不方便获取父级标签，因此只显示二级标签
	 * @return 推荐或关注过的二级标签，只包含id和name
	 */
	public static List<WeiboTag> getPublishTag(WeiboConfig config){
		List<WeiboTag> top = config.getTagInfos().getTop();
		//根据分类后的标签
		Map<String, List<WeiboSubscribeTag>> big = config.getTagInfos().getBig();
		//初始化返回值 用于展示
		List<WeiboTag> result = new ArrayList<WeiboTag>();
		for (WeiboTag topTag : top) {
			List<WeiboSubscribeTag> group = big.get(topTag.getId());
			for (WeiboSubscribeTag subTag : group) {
				// A tag that is recommended or subscribed is copied into a new WeiboTag carrying
				// only id and name. Nothing removes duplicates, so a tag listed under two top tags
				// is added twice.
				if (subTag.getIs_recommend() == 1 || subTag.getIs_subscribe() == 1) {
					WeiboTag tag = new WeiboTag();
					tag.setId(subTag.getId());
					tag.setName(subTag.getName());
					result.add(tag);
				}
			}
		}
		return result;
	}
	
	/**
	 * 目前微博里面使用了很多特殊的表情
	 * 如果不替换那么显示的特别奇怪
	 * 该方法会将表情图片标签（如w1009.png）转成[w1009]
	 * 就不会显示成表情中的符号
	 * @param str 原始字符串
	 * @return 特殊表情替换成[w1009]后的字符串 可以显示
	 */
	public static String replaceWeiboEmoji(String str){
		// The lazy group captures the file name before the .gif or .png extension, and every full
		// tag is replaced. Example: a tag whose src ends in /write/1009.png becomes [w1009], the
		// key form EmotionsDB looks up. Only tags written exactly in this form, with a space
		// before />, match.
		return str.replaceAll("<img src=\"http://www.portal.example/images/post/smile/write/(.*?)\\.(gif|png)\" />", "[w$1]");
	}
	
	/**
	 * Applies the same rewrite as WeiBoReplyDataChange to each reply in the list.
	 */
	public static void WeiBoReplyListDataChange(List<ReplyBean> replys){
		for (ReplyBean reply : replys) {
			String replyContent = reply.getContent();
			if (replyContent != null) {
				if (replyContent.contains("回复 ")) {
					try {
						// With limit 3 the body keeps its own spaces: "回复 abc 你 好" gives ["回复",
						// "abc", "你 好"], so replyname becomes abc and content becomes the body.
						// The split assumes the prefix starts the text.
						String[] strs = replyContent.split(" ", 3);
						if (strs.length == 3) {
							reply.setReplyname(strs[1]);
						}
						// With fewer than three parts this index throws. The catch logs it, and
						// the content stays unchanged.
						reply.setContent(strs[2]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void WeiBoReplyDataChange(ReplyBean reply){
		String replyContent = reply.getContent();
		if (replyContent != null) {
			if (replyContent.contains("回复 ")) {
				try {
					String[] strs = replyContent.split(" ", 3);
					if (strs.length == 3) {
						reply.setReplyname(strs[1]);
					}
					reply.setContent(strs[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
