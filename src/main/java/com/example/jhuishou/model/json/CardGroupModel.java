/*
 * A plain id and name pair for one card class, both kept as strings.
 */
package com.example.jhuishou.model.json;

/**
 * One card class (id and name), as listed by getCardHome.
 */
public class CardGroupModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
