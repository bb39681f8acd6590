/*
 * Pairs a notice text with the list of card classes, each a CardGroupModel holding an id and a
 * name.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Reply of getCardHome: the recycling notice and the card classes.
 */
public class CardResponse {
    private String notice;
    private List<CardGroupModel> list;

    public String getNotice() {
        return notice;
    }

    public List<CardGroupModel> getList() {
        return list;
    }
}
