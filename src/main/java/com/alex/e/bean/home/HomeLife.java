/*
 * Models a paged list as plain getters and setters over a next_page string and a list of ListBean
 * rows. Each row holds strings and one int for an item's id, time text, title, category, click
 * count, image and link. Nothing is computed, and fields left unset stay null or zero.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeLife {

	/**
	 * list : [{"id":"113662","time_descr":"6小时前","title":"一点号","cateogry_name":"创作空间","cateogry_color":"","apply_status_num":0,"click_num":"10","image_url":"","url":""}]
	 * next_page : 0
	 */

	private String next_page;
	/**
	 * Stays null until setList is called, so callers must check it before iterating.
	 */
	private List<ListBean> list;

	public String getNext_page() {
		return next_page;
	}

	public void setNext_page(String next_page) {
		this.next_page = next_page;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * Static, so rows can be built without an enclosing HomeLife instance.
	 */
	public static class ListBean {
		/**
		 * id : 113662
		 * time_descr : 6小时前
		 * title : 一点号
		 * cateogry_name : 创作空间
		 * cateogry_color :
		 * apply_status_num : 0
		 * click_num : 10
		 * image_url :
		 * url :
		 */

		private String id;
		private String time_descr;
		private String title;
		private String cateogry_name;
		private String cateogry_color;
		/**
		 * The only int in the row; it reads 0 when never set.
		 */
		private int apply_status_num;
		/**
		 * Kept as a String rather than a number, so the count must be parsed before any
		 * arithmetic; the sample row holds "10".
		 */
		private String click_num;
		private String image_url;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTime_descr() {
			return time_descr;
		}

		public void setTime_descr(String time_descr) {
			this.time_descr = time_descr;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCateogry_name() {
			return cateogry_name;
		}

		public void setCateogry_name(String cateogry_name) {
			this.cateogry_name = cateogry_name;
		}

		public String getCateogry_color() {
			return cateogry_color;
		}

		public void setCateogry_color(String cateogry_color) {
			this.cateogry_color = cateogry_color;
		}

		public int getApply_status_num() {
			return apply_status_num;
		}

		public void setApply_status_num(int apply_status_num) {
			this.apply_status_num = apply_status_num;
		}

		public String getClick_num() {
			return click_num;
		}

		public void setClick_num(String click_num) {
			this.click_num = click_num;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
