package com.e0575.bean;

public class HomeInfo {

    /**
     * Leaves int fields at 0 and strings null until set.
     */
    public HomeInfo() {
    }

    public HomeInfo(int id, int category_id, String name, String value, String type, int is_subscribe, int is_must) {
        this.id = id;
        this.category_id = category_id;
        this.name = name;
        this.value = value;
        this.type = type;
        this.is_subscribe = is_subscribe;
        this.is_must = is_must;
    }


    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Int flags; both read 0 until set.
     */
    private int is_subscribe;

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    private int is_must;

    public int getIs_must() {
        return is_must;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    private int category_id;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
