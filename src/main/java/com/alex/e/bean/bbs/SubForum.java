package com.alex.e.bean.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * This class is Serializable, so it can be passed as a whole in a Bundle. Its nested
 * TopicTypeInfos must also stay Serializable.
 */
public class SubForum implements Serializable {
    public String fid;
    public String name;
    public String icon_url;
    public String descrip;
    /**
     * 帖子数量: 12365
     */
    public String post_all_total_num;
    //- 水印
    public int watermark_status;

    //- topic_type_infos 不为null
    public List<TopicTypeInfos> topic_type_infos;

    //- 此版块帖子是否允许投票投票：1-允许  0-不允许
    public int poll_allow_add_status;

    //- 此版块帖子是否允许辩论  1允许  0不允许
    public int debate_allow_add_status;
    //- 辩论  限制的内容长度  0代表不限制
    public int debate_content_max_length;

    //- 帖子分类状态 1 允许  0不允许
    public int topic_type_status;

    //- 时间排序： new/replied 默认为：replied（最新回复）
    public String defalut_type;

    //-  是否已收藏  0-未收藏  1-已收藏
    public int is_user_collect;

    /**
     * The id-only constructor allows building an entry with no name.
     */
    public static class TopicTypeInfos implements Serializable {
        public TopicTypeInfos(String id) {
            this.id = id;
        }

        public TopicTypeInfos() {
        }

        public String id;

        public String name;
    }


}
