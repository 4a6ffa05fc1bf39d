/*
 * Maps emoticon codes to images for pickers and text. init fills pathByName and expressionNames
 * once from ApkIntentUtil. getPageCount and getPage slice those names into pages of columns*rows-1
 * entries plus a "back" cell. buildSpannable and buildSingleSpannable turn matched codes into
 * VerticalImageSpans through loadDrawable. getExpressionDrawable instead resolves codes to bundled
 * drawable resources, through WeiboSmileyPicker for type 1 or through the lazily built resIdByCode
 * table otherwise. Both image paths keep drawables behind SoftReferences, which the garbage
 * collector may clear. init must run before the paging and span methods, or the lists they read
 * are still empty.
 */
package com.alex.app.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;

import com.alex.e.R;
import com.alex.e.bean.community.Expression;
import com.alex.e.view.VerticalImageSpan;
import com.alex.e.view.WeiboSmileyPicker;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 表情Util类
 */
public class ExpressionFaces {

	/**
	 * Together with rows this sets the grid size; one cell per page is kept for the delete key, so
	 * 7*3 leaves 20 expressions per page.
	 */
	public static int columns = 7;// 每行显示多少个
	public static int rows = 3;// 显示多少行
	public static String expressionDir;// 表情保存的本地路径
	/**
	 * Key is the expression code as it appears in text; the value is the file name under the
	 * ThreadExpression folder that loadDrawable appends to its path.
	 */
	public static HashMap<String, String> pathByName = new HashMap<String, String>();
	/**
	 * The order in which init adds names is the order getPage shows them.
	 */
	public static List<String> expressionNames = new ArrayList<String>();
	/**
	 * init sets this before loading, so repeated calls return at once.
	 */
	public static boolean loaded = false;
	/**
	 * Keyed by the full file path built in loadDrawable; entries may lose their drawable and then
	 * get reloaded from disk.
	 */
	private static Map<String, SoftReference<Drawable>> drawableMemCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * Keyed by resource id and created on the first call to getExpressionDrawable with a type
     * other than 1.
     */
    private static SparseArray<SoftReference<Drawable>> drawableCache;
    private static Map<String, Integer> resIdByCode;

	/**
	 * 得到表情页数，每页最后一格留给删除键
	 */
	public static int getPageCount() {
		// The float division keeps the fraction for ceil. Example: 45 names / 20 per page = 2.25,
		// which rounds up to 3 pages; 0 names gives 0 pages.
		int pageCount = (int) Math.ceil(expressionNames.size() / (float) (columns * rows - 1));
		return pageCount;
	}

	/**
	 * 得到指定页的名称，末尾追加"back"
	 */
	public static List<String> getPage(int pager) {
		List<String> list = new ArrayList<>();
		int n = columns * rows - 1;
		// Example: with 20 per page, page 1 covers indices 20..39. The loop stops at the end of
		// the list, so the last page can be short, and a page past the end holds only "back".
		int start = pager * n;
		for (int i = start; i < start + n; i++) {
			if (i < expressionNames.size()) {
				list.add(expressionNames.get(i));
			} else {
				break;
			}
		}
		// "back" is always the final cell, filling the slot getPageCount reserves on every page.
		list.add("back");
		return list;
	}

	/**
	 * 返回自定义表情的drawable
	 */
	public static Drawable loadDrawable(String path) {
		// The name becomes an absolute path under files/ThreadExpression, ending in a "." after
		// the name, and that full path is also the cache key.
		path = AppSession.getApplication().getFilesDir() + "/ThreadExpression" + File.separator + path + ".";
		SoftReference<Drawable> reference = drawableMemCache.get(path);
		Drawable drawable;
		// A cleared SoftReference returns null, so both checks are needed before the cached
		// drawable is reused.
		if (reference != null && reference.get() != null) {
			drawable = reference.get();
		} else {
			// createFromPath can yield null for a missing or unreadable file; the null is wrapped
			// and stored as well, but get() then reads null, so the next call tries the file
			// again.
			drawable = Drawable.createFromPath(path);
			reference = new SoftReference<Drawable>(drawable);
			drawableMemCache.put(path, reference);
		}
		return drawable;
	}

    /**
     * Type 1 looks the key up in WeiboSmileyPicker; any other type uses resIdByCode. An unknown
     * key, or a zero id from the picker, falls back to R.drawable.w1001.
     */
    static Drawable getExpressionDrawable(int type, String key) {
        Drawable drawable;
        if (type == 1) {
            Integer resId = WeiboSmileyPicker.getSmileyResId(key);
            if (resId != null && resId != 0) {
                drawable = ContextCompat.getDrawable(AppSession.getApplication(), resId);
            } else {
                drawable = ContextCompat.getDrawable(AppSession.getApplication(), R.drawable.w1001);
            }
        } else {
            // The code table is built on first use rather than when the class loads.
            if (resIdByCode == null) {
                resIdByCode = new HashMap<>();
                initResIds();
            }
            if (drawableCache == null) {
                drawableCache = new SparseArray<>();
            }

            Integer resId = resIdByCode.get(key);
            if (resId != null) {
                // Only this branch caches; the type-1 branch loads from resources on every call.
                SoftReference<Drawable> reference = drawableCache.get(resId);
                if (reference != null && reference.get() != null) {
                    drawable = reference.get();
                } else {
                    drawable = ContextCompat.getDrawable(AppSession.getApplication(), resId);
                    drawableCache.put(resId, new SoftReference<>(drawable));
                }

            } else {
                drawable = ContextCompat.getDrawable(AppSession.getApplication(), R.drawable.w1001);
            }

        }
        return drawable;
    }
	
	// 表情编码对应的资源id
	private static void initResIds() {
		// Keys include the square brackets, so a lookup must pass the code exactly as it appears
		// in text, e.g. "[w1001]".
		resIdByCode.put("[w1001]", R.drawable.w1001);
		resIdByCode.put("[w1002]", R.drawable.w1002);
		resIdByCode.put("[w1003]", R.drawable.w1003);
		resIdByCode.put("[w1004]", R.drawable.w1004);
		resIdByCode.put("[w1005]", R.drawable.w1005);
		resIdByCode.put("[w1006]", R.drawable.w1006);
		resIdByCode.put("[w1007]", R.drawable.w1007);
		resIdByCode.put("[w1008]", R.drawable.w1008);
		resIdByCode.put("[w1009]", R.drawable.w1009);
		resIdByCode.put("[w1010]", R.drawable.w1010);
		resIdByCode.put("[w1011]", R.drawable.w1011);
		resIdByCode.put("[w1012]", R.drawable.w1012);
		resIdByCode.put("[w1013]", R.drawable.w1013);
		resIdByCode.put("[w1014]", R.drawable.w1014);
		resIdByCode.put("[w1015]", R.drawable.w1015);
		resIdByCode.put("[w1016]", R.drawable.w1016);
		resIdByCode.put("[w1017]", R.drawable.w1017);
		resIdByCode.put("[w1018]", R.drawable.w1018);
		resIdByCode.put("[w1019]", R.drawable.w1019);
		resIdByCode.put("[w1020]", R.drawable.w1020);
		resIdByCode.put("[w1021]", R.drawable.w1021);
		resIdByCode.put("[w1022]", R.drawable.w1022);
		resIdByCode.put("[w1023]", R.drawable.w1023);
		resIdByCode.put("[w1024]", R.drawable.w1024);
		resIdByCode.put("[w1025]", R.drawable.w1025);
		resIdByCode.put("[w1026]", R.drawable.w1026);
		resIdByCode.put("[w1027]", R.drawable.w1027);
		resIdByCode.put("[w1028]", R.drawable.w1028);
		resIdByCode.put("[w1029]", R.drawable.w1029);
		resIdByCode.put("[w1030]", R.drawable.w1030);
		resIdByCode.put("[w1031]", R.drawable.w1031);
		resIdByCode.put("[w1032]", R.drawable.w1032);
		resIdByCode.put("[w1033]", R.drawable.w1033);
		resIdByCode.put("[w1034]", R.drawable.w1034);
		resIdByCode.put("[w1035]", R.drawable.w1035);
		resIdByCode.put("[w1036]", R.drawable.w1036);
		resIdByCode.put("[w1037]", R.drawable.w1037);
		resIdByCode.put("[w1038]", R.drawable.w1038);
		resIdByCode.put("[w1039]", R.drawable.w1039);
		resIdByCode.put("[w1040]", R.drawable.w1040);
		resIdByCode.put("[w1041]", R.drawable.w1041);
		resIdByCode.put("[w1042]", R.drawable.w1042);
		resIdByCode.put("[w1043]", R.drawable.w1043);
		resIdByCode.put("[w1044]", R.drawable.w1044);
		resIdByCode.put("[w1045]", R.drawable.w1045);
		resIdByCode.put("[w1046]", R.drawable.w1046);
		resIdByCode.put("[w1047]", R.drawable.w1047);
		resIdByCode.put("[w1048]", R.drawable.w1048);
		resIdByCode.put("[w1049]", R.drawable.w1049);
		resIdByCode.put("[w1050]", R.drawable.w1050);
	}

	/**
	 * 初始化，加载表情对应的路径
	 */
	public static void init() {
		if (loaded) return;
		loaded = true;

		if (pathByName != null) {
			pathByName.clear();
		}
		if (expressionNames != null) {
			expressionNames.clear();
		}

		// Each expression's name becomes both a code key and a page entry, with the file name
		// taken from its url as the path.
		List<Expression> expressions = ApkIntentUtil.loadThreadExpressions();
		for (int i = 0; i < expressions.size(); i++) {
			String name = expressions.get(i).name;
			String path = ApkIntentUtil.getFileNameFromUrl(expressions.get(i).url, false);
			pathByName.put(name, path);
			expressionNames.add(name);
		}
		// Same folder that loadDrawable builds its paths from.
		expressionDir = AppSession.getApplication().getFilesDir() + "/ThreadExpression" + File.separator;
	}

	/**
	 * 将文本中的表情替换为图片
	 */
	public static SpannableStringBuilder buildSpannable(String content, int width) {
		SpannableString str = new SpannableString(content);
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		// Every match of emojiPattern is looked up by its full text. Codes with no loadable image
		// stay plain text. setSpan does not change the text, so later match offsets stay valid.
		Matcher localMatcher = RichTextUtils.emojiPattern.matcher(builder);
		while (true) {
			if (!localMatcher.find()) return builder;
			String code = localMatcher.group(0);
			int start = localMatcher.start();
			int end = localMatcher.end();
			Drawable drawable = loadDrawable(pathByName.get(code));
			if (drawable == null) continue;
			if (start == -1 || end == -1) continue;
			// The image is drawn as a square of width by width pixels.
			drawable.setBounds(0, 0, width, width);
			VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * 一对中括号转换
	 */
	public static SpannableString buildSingleSpannable(String str, int width) {
		SpannableString spanStr = new SpannableString(str);
		// Only the first "[" and first "]" are used, but the whole string is the lookup key. So
		// "[a]" gets a span over indices 0..3 (end+1 because the span end is exclusive). A string
		// with no known code, such as "hi [a]", leads to an exception that is logged, and the
		// plain string is returned.
		if (str.indexOf("[", 0) == -1 || str.indexOf("]", 0) == -1) { return spanStr; }
		int start = str.indexOf("[", 0);
		int end = str.indexOf("]", 0);
		try {
			Drawable drawable = loadDrawable(pathByName.get(str));
			drawable.setBounds(0, 0, width, width);
			VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
			spanStr.setSpan(imageSpan, start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			LogUtil.logDebug("Exception " + e.getMessage());
		}
		return spanStr;
	}
}
