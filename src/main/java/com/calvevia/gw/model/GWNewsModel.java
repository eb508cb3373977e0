package com.calvevia.gw.model;

/**
 * One entry of the settings' show_module: a news category and its title.
 */
public class GWNewsModel {
    private String pro_type;
    private String name;

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
