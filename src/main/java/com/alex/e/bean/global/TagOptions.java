package com.alex.e.bean.global;

import java.util.List;

/**
 * One group of preset user tags: its name, colour and tags.
 */
public class TagOptions {
    public String class_name;
    public String color;
    public List<String> tag_infos;

    public TagOptions() {
    }

    /**
     * color stays null for groups built this way.
     */
    public TagOptions(String class_name, List<String> tag_infos) {
        this.class_name = class_name;
        this.tag_infos = tag_infos;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getColor() {
        return color;
    }

    public List<String> getTag_infos() {
        return tag_infos;
    }
}
