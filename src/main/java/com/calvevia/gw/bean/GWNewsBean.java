/*
 * Two levels: each type has a name, a more_url and its news_list. Each item carries a title, an
 * image, an update time and two links, art_url and content_url, with an is_url int beside them.
 */
package com.calvevia.gw.bean;

import java.util.List;

/**
 * getMaterialList's answer: the news types of one category, each with its news.
 */
public class GWNewsBean {
    /**
     * needlogin belongs to the whole answer, while GWAppBtnBean keeps need_login per entry.
     */
    private int needlogin;
    private List<DataBean> data;

    public int getNeedlogin() {
        return needlogin;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type_name;
        private String more_url;
        /**
         * show_header exists on each type and again on each item, so a type and each of its items
         * carry separate header flags.
         */
        private boolean show_header;
        private List<ItemDataBean> news_list;

        public String getType_name() {
            return type_name;
        }

        public String getMore_url() {
            return more_url;
        }

        public boolean isShow_header() {
            return show_header;
        }

        public List<ItemDataBean> getNews_list() {
            return news_list;
        }

        public static class ItemDataBean {
            private String title;
            private String img_url;
            /**
             * update_time is kept as received text and is not parsed into a date.
             */
            private String update_time;
            private String art_url;
            private int is_url;
            private String content_url;
            private boolean show_header;

            public String getTitle() {
                return title;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getArt_url() {
                return art_url;
            }

            public int getIs_url() {
                return is_url;
            }

            public String getContent_url() {
                return content_url;
            }

            public boolean isShow_header() {
                return show_header;
            }
        }
    }
}
