package com.calvevia.gw.bean;

/**
 * getSetting's answer; show_module is a JSON array as text.
 */
public class GWSeetingBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String head_img;
        private String show_module;

        public String getHead_img() {
            return head_img;
        }

        public String getShow_module() {
            return show_module;
        }
    }
}
