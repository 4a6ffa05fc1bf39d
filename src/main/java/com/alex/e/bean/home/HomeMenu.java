/*
 * Bundles menu switches: a MenuBean with four int status flags, a ShortcutMenuBean with one, and
 * an untyped navigation list. Getters return the stored references and setters replace them.
 * Nothing checks or derives values.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeMenu {

	/**
	 * menu : {"zhibo_status":1,"wechat_article_status":1,"original_article_status":0,"activity_status":1}
	 * navigation_extra_item : []
	 * shortcut_menu : {"gcoin_mall_status":1}
	 */

	private MenuBean menu;
	/**
	 * Null until setShortcut_menu is called; getShortcut_menu then returns that same reference.
	 */
	private ShortcutMenuBean shortcut_menu;
	/**
	 * Declared as List<?>, so elements can be read only as Object; the documented sample is an
	 * empty list.
	 */
	private List<?> navigation_extra_item;

	public MenuBean getMenu() {
		return menu;
	}

	public void setMenu(MenuBean menu) {
		this.menu = menu;
	}

	public ShortcutMenuBean getShortcut_menu() {
		return shortcut_menu;
	}

	public void setShortcut_menu(ShortcutMenuBean shortcut_menu) {
		this.shortcut_menu = shortcut_menu;
	}

	public List<?> getNavigation_extra_item() {
		return navigation_extra_item;
	}

	public void setNavigation_extra_item(List<?> navigation_extra_item) {
		this.navigation_extra_item = navigation_extra_item;
	}

	/**
	 * Each status is a plain int. The sample shows values 1 and 0, and a field that is never set
	 * also reads 0.
	 */
	public static class MenuBean {
		/**
		 * zhibo_status : 1
		 * wechat_article_status : 1
		 * original_article_status : 0
		 * activity_status : 1
		 */

		private int zhibo_status;
		private int wechat_article_status;
		private int original_article_status;
		private int activity_status;

		public int getZhibo_status() {
			return zhibo_status;
		}

		public void setZhibo_status(int zhibo_status) {
			this.zhibo_status = zhibo_status;
		}

		public int getWechat_article_status() {
			return wechat_article_status;
		}

		public void setWechat_article_status(int wechat_article_status) {
			this.wechat_article_status = wechat_article_status;
		}

		public int getOriginal_article_status() {
			return original_article_status;
		}

		public void setOriginal_article_status(int original_article_status) {
			this.original_article_status = original_article_status;
		}

		public int getActivity_status() {
			return activity_status;
		}

		public void setActivity_status(int activity_status) {
			this.activity_status = activity_status;
		}
	}

	/**
	 * Holds a single int status; reading it before setGcoin_mall_status gives 0.
	 */
	public static class ShortcutMenuBean {
		/**
		 * gcoin_mall_status : 1
		 */

		private int gcoin_mall_status;

		public int getGcoin_mall_status() {
			return gcoin_mall_status;
		}

		public void setGcoin_mall_status(int gcoin_mall_status) {
			this.gcoin_mall_status = gcoin_mall_status;
		}
	}
}
