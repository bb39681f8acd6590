/*
 * Holds a list of account-flow rows, each with id, title, amount and creation time as strings.
 * There are no setters or constructors, so values come only from deserialization, and a key
 * missing from the reply leaves its field null.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Income and expense rows, newest first; money is signed text such as "+12.50".
 */
public class AccountWaterModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * money stays a string, so any sign and decimals are kept exactly as sent.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String money;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
