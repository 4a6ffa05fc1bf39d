/*
 * Describes a topic page with a ZtBean header, a ShareBean and a list of ThreadInfosBean rows.
 * Each row can carry its own ZtBean, so the same header type appears both at the top and inside
 * each thread. ZtBean also links to a SubForum and carries counts and flags beyond the sample
 * fields. All classes only store values through getters and setters, with no checks or derived
 * values.
 */
package com.alex.e.bean.home;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.SubForum;

import java.util.List;

/**
 * 需求要求的专题
 */
public class HomeSpacial2 {

    /**
     * zt : {"title":"张掖试点","descr":" ","top_image_url":"","totalvisit":0,"cyid":"1","cname":"参与分享","id":"322","bgcolor":"#21374b","is_join":0,"is_show_publish":1}
     * share : {"share_title":"张掖试点","share_image_url":"","share_desc":" ","share_url":""}
     * thread_infos : [{"type":"1","zt":{"title":"张掖试点","descr":" ","top_image_url":"","totalvisit":0,"cyid":"1","cname":"参与分享","id":"322","bgcolor":"#21374b","is_join":0,"is_show_publish":1},"showicon":0,"linkurl":"","viewtype":0,"image_url":"","tid":"600948","subject":"一图读懂《张掖市祁连山国家公园体制试点区保护条例》附文字解读","postdate":"2019-01-02 21:14","isvideo":0,"ishot":0,"ishf_txt":"活动","ishf":1,"hits":0}]
     */

    private ZtBean zt;
    /**
     * Reuses ShareBean, the same type HomeSpacial uses, so a change to ShareBean affects both
     * pages.
     */
    private ShareBean share;
    /**
     * Null until set; code that iterates the rows must handle both null and an empty list.
     */
    private List<ThreadInfosBean> thread_infos;

    public ZtBean getZt() {
        return zt;
    }

    public void setZt(ZtBean zt) {
        this.zt = zt;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public List<ThreadInfosBean> getThread_infos() {
        return thread_infos;
    }

    public void setThread_infos(List<ThreadInfosBean> thread_infos) {
        this.thread_infos = thread_infos;
    }

    /**
     * Static, so it can be built without an enclosing HomeSpacial2 and used both for the page
     * header and inside thread rows.
     */
    public static class ZtBean {
        /**
         * title : 张掖试点
         * descr :
         * top_image_url :
         * totalvisit : 0
         * cyid : 1
         * cname : 参与分享
         * id : 322
         * bgcolor : #21374b
         * is_join : 0
         * is_show_publish : 1
         */

        private String title;
        private String descr;
        private String top_image_url;
        /**
         * An int. The sample shows 0, and an unset value also reads 0, so the two cases can't be
         * told apart.
         */
        private int totalvisit;
        /**
         * cyid and id are strings even though the sample values are digits, so they must be
         * compared as text, where "1" and "01" differ.
         */
        private String cyid;
        private String cname;
        private String id;
        /**
         * A colour string in hex form, "#21374b" in the sample. It is stored unparsed, so
         * converting it to a colour int is left to the reader.
         */
        private String bgcolor;
        /**
         * is_join and is_show_publish are int flags; the sample holds 0 and 1.
         */
        private int is_join;
        private int is_show_publish;
        /**
         * ifcheck, zt_list_title, totalthreads and forum are not in the sample above, and they
         * stay at 0 or null until their setters run.
         */
        private int ifcheck;
        private String zt_list_title;
        private int totalthreads;
        /**
         * Holds a SubForum reference; getForum returns it as stored, and it is null until setForum
         * is called.
         */
        private SubForum forum;

        public int getTotalthreads() {
            return totalthreads;
        }

        public void setTotalthreads(int totalthreads) {
            this.totalthreads = totalthreads;
        }

        public SubForum getForum() {
            return forum;
        }

        public void setForum(SubForum forum) {
            this.forum = forum;
        }

        public String getZt_list_title() {
            return zt_list_title;
        }

        public void setZt_list_title(String zt_list_title) {
            this.zt_list_title = zt_list_title;
        }

        public int getIfcheck() {
            return ifcheck;
        }

        public void setIfcheck(int ifcheck) {
            this.ifcheck = ifcheck;
        }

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

        public int getTotalvisit() {
            return totalvisit;
        }

        public void setTotalvisit(int totalvisit) {
            this.totalvisit = totalvisit;
        }

        public String getCyid() {
            return cyid;
        }

        public void setCyid(String cyid) {
            this.cyid = cyid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIs_show_publish() {
            return is_show_publish;
        }

        public void setIs_show_publish(int is_show_publish) {
            this.is_show_publish = is_show_publish;
        }
    }

    /**
     * One thread row that mixes strings and ints: type and tid are strings, while viewtype,
     * isvideo, ishot, ishf and hits are ints.
     */
    public static class ThreadInfosBean {
        /**
         * type : 1
         * zt : {"title":"张掖试点","descr":" ","top_image_url":"","totalvisit":0,"cyid":"1","cname":"参与分享","id":"322","bgcolor":"#21374b","is_join":0,"is_show_publish":1}
         * showicon : 0
         * linkurl :
         * viewtype : 0
         * image_url :
         * tid : 600948
         * subject : 一图读懂《张掖市祁连山国家公园体制试点区保护条例》附文字解读
         * postdate : 2019-01-02 21:14
         * isvideo : 0
         * ishot : 0
         * ishf_txt : 活动
         * ishf : 1
         * hits : 0
         */

        private String type;
        /**
         * Each row may embed its own ZtBean; in the sample it repeats the page header's values,
         * but it is kept in its own field, apart from the outer zt field.
         */
        private ZtBean zt;
        private int showicon;
        private String linkurl;
        /**
         * An int here, 0 in the sample, whereas HomeSpacial's article rows keep viewtype as a
         * string.
         */
        private int viewtype;
        private String image_url;
        private String tid;
        private String subject;
        /**
         * Kept as formatted text rather than parsed, so ordering rows by it depends on the string
         * format.
         */
        private String postdate;
        private int isvideo;
        private int ishot;
        /**
         * A text label stored next to the int ishf. The two are set independently, and nothing
         * keeps them consistent.
         */
        private String ishf_txt;
        private int ishf;
        /**
         * An int, so unlike HomeSpacial's string click_num it needs no parsing; it reads 0 when
         * unset.
         */
        private int hits;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ZtBean getZt() {
            return zt;
        }

        public void setZt(ZtBean zt) {
            this.zt = zt;
        }

        public int getShowicon() {
            return showicon;
        }

        public void setShowicon(int showicon) {
            this.showicon = showicon;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public int getViewtype() {
            return viewtype;
        }

        public void setViewtype(int viewtype) {
            this.viewtype = viewtype;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public int getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(int isvideo) {
            this.isvideo = isvideo;
        }

        public int getIshot() {
            return ishot;
        }

        public void setIshot(int ishot) {
            this.ishot = ishot;
        }

        public String getIshf_txt() {
            return ishf_txt;
        }

        public void setIshf_txt(String ishf_txt) {
            this.ishf_txt = ishf_txt;
        }

        public int getIshf() {
            return ishf;
        }

        public void setIshf(int ishf) {
            this.ishf = ishf;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }
    }
}
