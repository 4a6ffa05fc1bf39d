/*
 * Names an expression image and its URL. Equality goes by name alone, so the same name with
 * another URL counts as equal; name must not be null when equals runs.
 */
package com.alex.e.bean.community;

public class Expression{
    public String name;
    public String url;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Expression) {
            Expression temp = (Expression) o;
            return name.equals(temp.name);
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return name+" "+url;
    }

}
