/*
 * Carries one card type's data as parsed from a reply: its identifiers, its input rules, the
 * selectable face values, and display texts for price, speed and terms. Every number-like field,
 * including card_len and pwd_len, is a string, so callers must parse it before comparing lengths.
 * A key missing from the reply leaves its field null.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Reply of getCardProduct: one card type with its face values and input format. input_type "1"
 * is one code of card_len characters per card, "2" a card number of card_len and a password of
 * pwd_len, "3" one card per line in any form.
 */
public class CardProductResponse {
    private String card_code;
    private String card_name;
    private String class_id;
    private String input_type;
    private String card_len;
    private String pwd_len;
    private String input_tip;
    /**
     * The face values offered for selection, as strings in the order sent.
     */
    private List<String> values;
    private String recycle_price;
    private String speed_desc;
    private String term;

    public String getCard_code() {
        return card_code;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getInput_type() {
        return input_type;
    }

    public String getCard_len() {
        return card_len;
    }

    public String getPwd_len() {
        return pwd_len;
    }

    public String getInput_tip() {
        return input_tip;
    }

    public List<String> getValues() {
        return values;
    }

    public String getRecycle_price() {
        return recycle_price;
    }

    public String getSpeed_desc() {
        return speed_desc;
    }

    public String getTerm() {
        return term;
    }
}
