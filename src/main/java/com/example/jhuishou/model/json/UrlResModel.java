/*
 * Which shape the reply took decides which getter holds the address: the top-level url, or
 * getFind().getUrl().
 */
package com.example.jhuishou.model.json;

/**
 * A page address, either at the top level or nested under find.
 */
public class UrlResModel {
    private String url;
    private FindBean find;

    public String getUrl() {
        return url;
    }

    public FindBean getFind() {
        return find;
    }

    public static class FindBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
