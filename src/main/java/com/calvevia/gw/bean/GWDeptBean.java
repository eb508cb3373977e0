/*
 * Holds the company's departments as one flat list.
 */
package com.calvevia.gw.bean;

import java.util.List;

/**
 * getDeptList's answer; parent_id is 0 for a root.
 */
public class GWDeptBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Nesting is given only by parent_id and depth; comp_id names the company each department
     * belongs to.
     */
    public static class DataBean {
        private int dept_id;
        private int comp_id;
        private String dept_name;
        private int depth;
        private int parent_id;

        public int getDept_id() {
            return dept_id;
        }

        public int getComp_id() {
            return comp_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public int getDepth() {
            return depth;
        }

        public int getParent_id() {
            return parent_id;
        }
    }
}
