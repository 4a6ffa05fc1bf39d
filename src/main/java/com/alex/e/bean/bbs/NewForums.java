package com.alex.e.bean.bbs;

import java.util.List;

/**
 * Forum lists: the default forum to post in, the user's collected forums, a watermark status,
 * extra thread categories and all forum groups.
 */
public class NewForums {
    public SubForum default_post_selected_forum;
    public List<SubForum> user_collect_forum;
    public int watermark_status;
    public List<ExtraThreadCategory> extra_thread_category;
    public List<AllForum> all_forum;
}
