/*
 * Holds the ranking as a list of user names with their scores.
 */
package com.calvevia.gw.bean;

import java.util.List;

/**
 * getHighScoreUserList's answer, highest score first.
 */
public class GWUserLevelBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_name;
        /**
         * score is text, so any numeric comparison needs parsing first.
         */
        private String score;

        public String getUser_name() {
            return user_name;
        }

        public String getScore() {
            return score;
        }
    }
}
