/*
 * Holds search matches, each with a card code, a card name, the name of its class and an image
 * address. getList is null when the reply carries no list, so callers should check it before
 * iterating.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * The cards whose names match a search word.
 */
public class CardSearchModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String card_code;
        private String card_name;
        private String class_name;
        private String img_url;

        public String getCard_code() {
            return card_code;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
