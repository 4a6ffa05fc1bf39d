/*
 * Holds two independent LifeCategory lists, category_left and category_query, which are set and
 * read separately; LifeData carries one LifeTitle as its titles field.
 */
package com.e0575.bean;

import com.alex.e.bean.life.LifeCategory;

import java.util.List;

public class LifeTitle {

    /**
     * Stays null until set, and nothing keeps the two lists in step.
     */
    private List<LifeCategory> category_left;

    private List<LifeCategory> category_query;

    public List<LifeCategory> getCategory_left() {
        return category_left;
    }

    public void setCategory_left(List<LifeCategory> category_left) {
        this.category_left = category_left;
    }

    public List<LifeCategory> getCategory_query() {
        return category_query;
    }

    public void setCategory_query(List<LifeCategory> category_query) {
        this.category_query = category_query;
    }
}
