/*
 * Holds a list of card types, each identified by card_code with the display name card_name;
 * getList returns null when the reply has no list.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Reply of getCardClass: the card types of one class.
 */
public class CardClassModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String card_code;
        private String card_name;

        public String getCard_code() {
            return card_code;
        }

        public String getCard_name() {
            return card_name;
        }
    }
}
