/*
 * Describes a topic page in three parts: a ZhuantiBean header with title, description and top
 * image, a ShareBean, and a list of ArticleInfosBean rows. Each class only stores values through
 * getters and setters; no method transforms them. The nested classes are static, so the header and
 * rows can exist without an outer instance.
 */
package com.alex.e.bean.home;

import com.alex.e.bean.bbs.ShareBean;

import java.util.List;

/**
 * 专题
 */
public class HomeSpacial {

    /**
     * zhuanti : {"title":"标题","descr":"描述","top_image_url":""}
     * share : {"share_title":"标题","share_image_url":"","share_desc":"描述","share_url":""}
     * article_infos : [{"id":"39495","tid":"leixiu","zhiboid":"292","title":"新版文章类型测试数据水电费代表的含义是返回的酸酸甜甜好多","author":"中央编辑","insert_time":"3分钟前","click_num":"400","image_urls":[],"url":"","top_status":1,"viewtype":"album"}]
     */

    private ShareBean share;
    /**
     * Null until set; the sample shows one entry, so readers must handle both a null list and an
     * empty one.
     */
    private List<ArticleInfosBean> article_infos;
    /**
     * Holds the header returned by getZhuanti; setZhuanti replaces it by reference.
     */
    private ZhuantiBean zhuanti;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public List<ArticleInfosBean> getArticle_infos() {
        return article_infos;
    }

    public void setArticle_infos(List<ArticleInfosBean> article_infos) {
        this.article_infos = article_infos;
    }

    public ZhuantiBean getZhuanti() {
        return zhuanti;
    }

    public void setZhuanti(ZhuantiBean zhuanti) {
        this.zhuanti = zhuanti;
    }

    /**
     * All three fields are strings. The sample leaves top_image_url empty, so an empty string is a
     * value readers may see.
     */
    public static class ZhuantiBean {
        /**
         * title : 标题
         * descr : 描述
         * top_image_url :
         */

        private String title;
        private String descr;
        private String top_image_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getTop_image_url() {
            return top_image_url;
        }

        public void setTop_image_url(String top_image_url) {
            this.top_image_url = top_image_url;
        }
    }


    /**
     * One article row. Numeric-looking fields such as id, zhiboid and click_num are kept as
     * strings, so "400" in the sample must be parsed before counts are compared.
     */
    public static class ArticleInfosBean {
        /**
         * id : 39495
         * tid : leixiu
         * zhiboid : 292
         * title : 新版文章类型测试数据水电费代表的含义是返回的酸酸甜甜好多
         * author : 中央编辑
         * insert_time : 3分钟前
         * click_num : 400
         * image_urls : []
         * url :
         * top_status : 1
         * viewtype : album
         */

        private String id;
        private String tid;
        private String zhiboid;
        private String title;
        private String author;
        /**
         * Holds display text such as the sample's relative age, not a timestamp, so rows can't be
         * ordered by time through this field.
         */
        private String insert_time;
        private String click_num;
        private String url;
        /**
         * The only int field in the row; it reads 0 when unset, and the sample holds 1.
         */
        private int top_status;
        /**
         * A string here ("album" in the sample), unlike the int viewtype in HomeSpacial2's thread
         * rows, so values from the two classes can't be compared directly.
         */
        private String viewtype;
        /**
         * A list of image URL strings, empty in the sample; it stays null until setImage_urls is
         * called.
         */
        private List<String> image_urls;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getZhiboid() {
            return zhiboid;
        }

        public void setZhiboid(String zhiboid) {
            this.zhiboid = zhiboid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(String insert_time) {
            this.insert_time = insert_time;
        }


        public String getClick_num() {
            return click_num;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTop_status() {
            return top_status;
        }

        public void setTop_status(int top_status) {
            this.top_status = top_status;
        }

        public String getViewtype() {
            return viewtype;
        }

        public void setViewtype(String viewtype) {
            this.viewtype = viewtype;
        }

        public List<String> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(List<String> image_urls) {
            this.image_urls = image_urls;
        }
    }
}
