/*
 * Holds the app list: each entry has a display name, a logo, a target url and three flags, with
 * app_type and need_login as ints and show_header as a boolean.
 */
package com.calvevia.gw.bean;

import java.util.List;

/**
 * getApplyList's answer.
 */
public class GWAppBtnBean {
    /**
     * No code here assigns the fields, so each stays null, 0 or false unless it is filled when the
     * answer is read.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String apply_name;
        private String logo;
        private String url;
        private int app_type;
        private int need_login;
        private boolean show_header;

        public String getApply_name() {
            return apply_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }

        public int getApp_type() {
            return app_type;
        }

        public int getNeed_login() {
            return need_login;
        }

        public boolean isShow_header() {
            return show_header;
        }
    }
}
