/*
 * Carries one message's full text as data.text, in addition to whatever CommomBean declares.
 */
package com.calvevia.gw.bean;

import com.pm.common.base.bean.CommomBean;

/**
 * getAppMsgDetail's answer.
 */
public class GWMsgDataBean extends CommomBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
