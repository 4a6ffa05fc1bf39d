/*
 * Two int switches, one for a developer menu and one for log writing.
 */
package com.alex.e.bean.global;

public class Develop {

    public int menu_status;
    public int log_write_status;

}
