/*
 * Wraps the order list; each ListBean is one order with its card, amount, time, status and
 * picture, all as strings.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Reply of selOrder: the user's orders, newest first. status_show is "wait", "success" or
 * "error"; status_text says it in words.
 */
public class OrderListModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String order_no;
        private String card_name;
        /**
         * number and price arrive as text, so parse them before any arithmetic or comparison.
         */
        private String number;
        private String price;
        private String create_time;
        /**
         * The value to branch on; status_text is only for display.
         */
        private String status_show;
        private String status_text;
        /**
         * Address of the order's picture, loaded as given.
         */
        private String img_url;
        /**
         * The order's card strings, one list entry each, may be null when the reply leaves the
         * field out.
         */
        private List<String> cards;

        public String getOrder_no() {
            return order_no;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus_show() {
            return status_show;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<String> getCards() {
            return cards;
        }
    }
}
