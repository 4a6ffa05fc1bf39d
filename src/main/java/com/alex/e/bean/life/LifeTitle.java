/*
 * Holds two category lists, one named left and one named query.
 */
package com.alex.e.bean.life;

import java.util.List;

public class LifeTitle {
    public List<LifeCategory> category_left;
    public List<LifeCategory> category_query;
}
