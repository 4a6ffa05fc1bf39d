/*
 * Groups a post bean, an int type, a list of publish rows and the current row.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class UpPost {
    public PostBean bean;
    public int type;

    public List<PublishBean> list;
    public PublishBean publishBean; //当前行数据
}
