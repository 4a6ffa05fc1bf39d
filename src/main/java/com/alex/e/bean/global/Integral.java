/*
 * Holds the name shown for the money unit, and toString prints it.
 */
package com.alex.e.bean.global;

public class Integral {
    public String money_unit_name;

    @Override
    public String toString() {
        return "Integral{" +
                "money_unit_namel='" + money_unit_name + '\'' +
                '}';
    }
}
