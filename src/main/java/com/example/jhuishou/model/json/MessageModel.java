/*
 * Wraps a JSON list of message entries, each a ListBean whose values all stay strings as the reply
 * sent them.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * The user's messages, newest first; is_read "1" once read.
 */
public class MessageModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String content;
        /**
         * Kept as the reply's text; nothing here parses it into a date.
         */
        private String create_time;
        /**
         * A string flag, so compare it with "1" rather than treating it as a boolean.
         */
        private String is_read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
