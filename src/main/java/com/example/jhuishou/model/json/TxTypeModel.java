/*
 * Holds the balance under find and a list of withdrawal methods, each described by string fields.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Reply of withdrawal_page: the balance under find and the withdrawal methods.
 */
public class TxTypeModel {
    private FindBean find;
    private List<ListBean> list;

    public FindBean getFind() {
        return find;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class FindBean {
        /**
         * The balance as text, unparsed.
         */
        private String credit2;

        public String getCredit2() {
            return credit2;
        }
    }

    public static class ListBean {
        /**
         * A string flag, not a boolean, so compare its text.
         */
        private String is_open;
        private String pay_type;
        private String show_desc;
        /**
         * The account shown for this method, if the reply sends one.
         */
        private String account;

        public String getIs_open() {
            return is_open;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getShow_desc() {
            return show_desc;
        }

        public String getAccount() {
            return account;
        }
    }
}
