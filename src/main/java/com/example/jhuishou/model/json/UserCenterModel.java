/*
 * Holds the menu count and entries; each ListBean is one entry, and noReadCount is the one field
 * code may set after parsing.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * The personal centre's menu: count entries in list.
 */
public class UserCenterModel {
    /**
     * Read as sent, not derived from list.size(), so nothing keeps the two equal.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * type "0": type_val is a web address; type "1": type_val is an action code.
     */
    public static class ListBean {
        private String nav_name;
        private String img_url;
        private String type;
        private String type_val;
        /**
         * Not tied to the other fields; setNoReadCount lets code fill it after the list is parsed.
         */
        private String noReadCount;

        /**
         * Declaring the two-argument constructor removes the implicit default one, so this empty
         * constructor keeps no-argument creation possible.
         */
        public ListBean() {
        }

        /** An entry of the given type and value, as the layout's fixed entries open. */
        public ListBean(String type, String type_val) {
            this.type = type;
            this.type_val = type_val;
        }

        public String getNav_name() {
            return nav_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getType() {
            return type;
        }

        public String getType_val() {
            return type_val;
        }

        public String getNoReadCount() {
            return noReadCount;
        }

        public void setNoReadCount(String noReadCount) {
            this.noReadCount = noReadCount;
        }
    }
}
