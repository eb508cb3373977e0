/*
 * Holds one department as a tree row. Its text, depth, own id and parent id are fixed at
 * construction, while hasChildren and expanded can change later, and the source department is
 * attached afterwards.
 */
package com.calvevia.gw.model;

import com.calvevia.gw.bean.GWDeptBean;

/**
 * A node of the department drop-down tree.
 */
public class GWElement {
    private String contentText;
    private int level;
    private int id;
    private int parendId;
    private boolean hasChildren;
    private boolean expanded;
    /**
     * The constructor does not set this, so it stays null until setDataBean is called.
     */
    private GWDeptBean.DataBean dataBean;

    /**
     * hasChildren and expanded only take starting values here; level is stored as given and is not
     * checked against parendId.
     */
    public GWElement(String contentText, int level, int id, int parendId, boolean hasChildren, boolean expanded) {
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.expanded = expanded;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public GWDeptBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(GWDeptBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
