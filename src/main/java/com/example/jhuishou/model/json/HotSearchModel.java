/*
 * Holds one JSON list of strings; the getter returns it as parsed, null when the field is absent.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * The search page's hot labels: words to search for.
 */
public class HotSearchModel {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
