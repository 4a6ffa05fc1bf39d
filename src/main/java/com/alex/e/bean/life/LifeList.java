/*
 * A named group with an integer id and a list of items.
 */
package com.alex.e.bean.life;

import java.util.ArrayList;

public class LifeList {
    public int id;
    public ArrayList<LifeItem> list;
    public String name;
}
