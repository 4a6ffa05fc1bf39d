/*
 * Maps bracket emoji codes such as [w1009] to drawable resources and serves the drawables through
 * a soft-reference cache. The code table is filled once in the static initializer. init must run
 * before getWeiboEmotion, because loading uses the stored Context. getWeiboEmotion looks up the
 * key and returns the cached drawable if its soft reference still holds one; otherwise it loads
 * the drawable and caches it.
 */
package com.e0575.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.alex.e.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Blog/WeiBo 表情处理
 */
public class EmotionsDB {
	/**
	 * Static, so whatever Context is passed to init is kept for the life of the process.
	 */
	private static Context ctx;
	/**
	 * Keys are whole strings with brackets included, the same form
	 * DataChangeUtil.replaceWeiboEmoji produces. Any other spelling misses the lookup.
	 */
	private static final HashMap<String, Integer> weiboMap;
	//解决表情内存占用过多
	private static SparseArray<SoftReference<Drawable>> drawableCache = new SparseArray<SoftReference<Drawable>>();
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		ctx = context;
	}

	static {
		// Filled once when the class loads and not modified anywhere else in this class.
		weiboMap = new HashMap<String, Integer>();
		weiboMap.put("[w1]", R.drawable.w1);
		weiboMap.put("[w2]", R.drawable.w2);
		weiboMap.put("[w3]", R.drawable.w3);
		weiboMap.put("[w4]", R.drawable.w4);
		weiboMap.put("[w5]", R.drawable.w5);
		weiboMap.put("[w6]", R.drawable.w6);
		weiboMap.put("[w7]", R.drawable.w7);
		weiboMap.put("[w8]", R.drawable.w8);
		weiboMap.put("[w9]", R.drawable.w9);
		weiboMap.put("[w10]", R.drawable.w10);
		weiboMap.put("[w11]", R.drawable.w11);
		weiboMap.put("[w12]", R.drawable.w12);
		weiboMap.put("[w13]", R.drawable.w13);
		weiboMap.put("[w14]", R.drawable.w14);
		weiboMap.put("[w15]", R.drawable.w15);
		weiboMap.put("[w16]", R.drawable.w16);
		weiboMap.put("[w17]", R.drawable.w17);
		weiboMap.put("[w18]", R.drawable.w18);
		weiboMap.put("[w19]", R.drawable.w19);
		weiboMap.put("[w20]", R.drawable.w20);
		weiboMap.put("[w21]", R.drawable.w21);
		weiboMap.put("[w22]", R.drawable.w22);
		weiboMap.put("[w23]", R.drawable.w23);
		weiboMap.put("[w1001]", R.drawable.w1001);
		weiboMap.put("[w1002]", R.drawable.w1002);
		weiboMap.put("[w1003]", R.drawable.w1003);
		weiboMap.put("[w1004]", R.drawable.w1004);
		weiboMap.put("[w1005]", R.drawable.w1005);
		weiboMap.put("[w1006]", R.drawable.w1006);
		weiboMap.put("[w1007]", R.drawable.w1007);
		weiboMap.put("[w1008]", R.drawable.w1008);
		weiboMap.put("[w1009]", R.drawable.w1009);
		weiboMap.put("[w1010]", R.drawable.w1010);
		weiboMap.put("[w1011]", R.drawable.w1011);
		weiboMap.put("[w1012]", R.drawable.w1012);
		weiboMap.put("[w1013]", R.drawable.w1013);
		weiboMap.put("[w1014]", R.drawable.w1014);
		weiboMap.put("[w1015]", R.drawable.w1015);
		weiboMap.put("[w1016]", R.drawable.w1016);
		weiboMap.put("[w1017]", R.drawable.w1017);
		weiboMap.put("[w1018]", R.drawable.w1018);
		weiboMap.put("[w1019]", R.drawable.w1019);
		weiboMap.put("[w1020]", R.drawable.w1020);
		weiboMap.put("[w1021]", R.drawable.w1021);
		weiboMap.put("[w1022]", R.drawable.w1022);
		weiboMap.put("[w1023]", R.drawable.w1023);
		weiboMap.put("[w1024]", R.drawable.w1024);
		weiboMap.put("[w1025]", R.drawable.w1025);
		weiboMap.put("[w1026]", R.drawable.w1026);
		weiboMap.put("[w1027]", R.drawable.w1027);
		weiboMap.put("[w1028]", R.drawable.w1028);
		weiboMap.put("[w1029]", R.drawable.w1029);
		weiboMap.put("[w1030]", R.drawable.w1030);
		weiboMap.put("[w1031]", R.drawable.w1031);
		weiboMap.put("[w1032]", R.drawable.w1032);
		weiboMap.put("[w1033]", R.drawable.w1033);
		weiboMap.put("[w1034]", R.drawable.w1034);
		weiboMap.put("[w1035]", R.drawable.w1035);
		weiboMap.put("[w1036]", R.drawable.w1036);
		weiboMap.put("[w1037]", R.drawable.w1037);
		weiboMap.put("[w1038]", R.drawable.w1038);
		weiboMap.put("[w1039]", R.drawable.w1039);
		weiboMap.put("[w1040]", R.drawable.w1040);
		weiboMap.put("[w1041]", R.drawable.w1041);
		weiboMap.put("[w1042]", R.drawable.w1042);
		weiboMap.put("[w1043]", R.drawable.w1043);
		weiboMap.put("[w1044]", R.drawable.w1044);
		weiboMap.put("[w1045]", R.drawable.w1045);
		weiboMap.put("[w1046]", R.drawable.w1046);
		weiboMap.put("[w1047]", R.drawable.w1047);
		weiboMap.put("[w1048]", R.drawable.w1048);
		weiboMap.put("[w1049]", R.drawable.w1049);
		weiboMap.put("[w1050]", R.drawable.w1050);
	}

	/**
	 * Suppresses the warning for Resources.getDrawable(int), which is deprecated on newer API
	 * levels.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getWeiboEmotion(String key) {
		Drawable d;
		Integer id = weiboMap.get(key);
		if(id != null){
			// SparseArray.get returns null for an id it has not seen, and a stored referent may
			// already be cleared, so both cases are checked before reuse.
			SoftReference<Drawable> softDrawable = drawableCache.get(id);
			if(softDrawable != null && softDrawable.get() != null){
				d = softDrawable.get();
			}else{
				// Cache miss: decode through the stored Context and keep a soft reference for
				// later calls.
				d = ctx.getResources().getDrawable(id);  
				drawableCache.put(id, new SoftReference<Drawable>(d));
			}
		}else{
			// Unknown codes fall back to the w1001 drawable, which is loaded fresh each time and
			// not cached.
			d = ctx.getResources().getDrawable(R.drawable.w1001);
		}
		return d;
	}
}
