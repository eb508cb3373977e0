package com.pm.common.base.bean;

/**
 * The envelope of every answer.
 */
public class CommomBean {
    private int errcode;
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
