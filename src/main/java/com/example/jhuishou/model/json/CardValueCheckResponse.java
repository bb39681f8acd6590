/*
 * Holds a single amount, kept as text so its decimal form stays exactly as sent.
 */
package com.example.jhuishou.model.json;

/**
 * Reply of getCardValue: what one card of the chosen face value is recycled for, like "95.00".
 */
public class CardValueCheckResponse {
    private String money;

    public String getMoney() {
        return money;
    }
}
