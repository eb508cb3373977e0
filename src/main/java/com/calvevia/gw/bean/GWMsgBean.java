/*
 * Holds message summaries nested as data.list, each with an id, a title, its creation time as text
 * and a read flag.
 */
package com.calvevia.gw.bean;

import java.util.List;

/**
 * getAppUserMsgList's answer.
 */
public class GWMsgBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataList> list;

        public List<DataList> getList() {
            return list;
        }

        public static class DataList {
            private int msg_id;
            private String title;
            private String create_time;
            private int is_read;

            public int getMsg_id() {
                return msg_id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_read() {
                return is_read;
            }

            /**
             * is_read is the only field with a setter, so the read flag is the one value that can
             * change after parsing.
             */
            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }
    }
}
