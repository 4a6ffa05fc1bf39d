/*
 * Renders post text with clickable user names, emoticon images, @mentions, #topics# and http
 * links, all ending up as MyURLSpan. setContent rewrites emoji codes through DataChangeUtil, and
 * getSpannable then strips user tags, places emoticons, links three patterns with custom schemes
 * and swaps every URLSpan. Results go into a static LRU of 200 entries, shared by all instances
 * and keyed by the MD5 of the text.
 */
package com.e0575.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import com.e.utils.AlgorithmUtil;
import com.e.views.StickerSpan;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.EmotionsDB;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.cache.LruMemoryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextView extends MyClickTextView {
	final static String TAG = "SpanTextView";
	private static boolean innerWeb = true;
	private static LruMemoryCache<String, SpannableString> stringMemoryCache;
	private String content;

	public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SpanTextView(Context context) {
		super(context);
	}

	public void setContent(String content) {
		if(stringMemoryCache==null){
			stringMemoryCache = new LruMemoryCache<String, SpannableString>(200);
		}
		// Null or empty text is set unchanged, and the content field keeps its previous value.
		if (TextUtils.isEmpty(content)) {
			super.setText(content);
		} else {
            this.content = DataChangeUtil.replaceWeiboEmoji(content);
			setText(getSpannable(this.content));
		}
	}

	private SpannableString getSpannable(String content) {
		String spanCachekey = AlgorithmUtil.getMD5Str(content);
		boolean hasEmoji = false;
		SpannableString spannable = stringMemoryCache.get(spanCachekey);
		if (spannable == null) {
			Matcher userMatcher = Pattern.compile("<user>(\\S+?)</user>").matcher(content);
			List<String> users = null;
			boolean isHasUserTag = false;
			while (userMatcher.find()) {
				if (users == null) {
					users = new ArrayList<String>();
					isHasUserTag = true;
				}
				String user = userMatcher.group(1);
				users.add(user);
			}

			// Tags are stripped before the spannable is built, so the offsets below refer to the
			// stripped text: "<user>bob</user> hi" becomes "bob hi" with a link on 0 to 3. indexOf
			// finds the first occurrence, so a repeated name is linked at the same place each
			// time.
			if (isHasUserTag)
				content = content.replaceAll("<user>(\\S+?)</user>", "$1");
            
			spannable = SpannableString.valueOf(content);
			if(users!=null){
				for (String user : users) {
					int offset = content.indexOf(user);
					spannable.setSpan(new URLSpan("com.e0575.userinfo://@" + user), offset, offset + user.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			

			// Replace [name] emoticon codes with sticker images
			Matcher localMatcher = Pattern.compile("\\[(\\S+?)\\]").matcher(spannable);
			while (localMatcher.find()) {
				String key = localMatcher.group(0);
				int start = localMatcher.start();
				int end = localMatcher.end();
				Drawable drawable = EmotionsDB.getWeiboEmotion(key);
				// Each emoticon is drawn as a square the size of this view's text.
				drawable.setBounds(0, 0, (int) this.getTextSize(), (int) this.getTextSize());
				int lineSpacingExtra = getMyLineSpacingExtra();
				ImageSpan stickerSpan = new StickerSpan(drawable,ImageSpan.ALIGN_BASELINE,
						lineSpacingExtra - UiUtil.dip2px(2));
				spannable.setSpan(stickerSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				hasEmoji = true;
			}

			Pattern pattern = Pattern
					.compile("@[^\\\\&'\"\\/\\*,<>\\r\\t\\n\\s#%?@:：]{1,26}");
			String scheme = "com.e0575.userinfo://";
			Linkify.addLinks(spannable, pattern, scheme);

			Pattern hashtagPattern = Pattern.compile("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#");
			scheme = "com.e0575.weibolist://";
			Linkify.addLinks(spannable, hashtagPattern, scheme);

			scheme = "http://";
			if (innerWeb)
				scheme = "com.e0575.webview://";
			Linkify.addLinks(spannable, Pattern.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]"),
					scheme);

			// Swap every plain URLSpan for the app's own clickable span
			URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
			for (URLSpan urlSpan : urlSpans) {
				String url = urlSpan.getURL();
				MyURLSpan weiboSpan = new MyURLSpan(url);

				int start = spannable.getSpanStart(urlSpan);
				int end = spannable.getSpanEnd(urlSpan);
				try{
				spannable.removeSpan(urlSpan);
				}catch(Exception e){}
				spannable.setSpan(weiboSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Only text that contained an emoticon is cached, and the cached spans keep the sizes
			// of the view that built them.
			if (hasEmoji)
				stringMemoryCache.put(spanCachekey, spannable);
		}
		
		return spannable;
	}
}
