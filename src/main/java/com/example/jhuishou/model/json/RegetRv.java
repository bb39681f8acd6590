/*
 * Reads one int, status, nested under find; find is null when the reply has no such object.
 */
package com.example.jhuishou.model.json;

/**
 * The answer to reget_rv: the face check's status under find (3 is success).
 */
public class RegetRv {
    private FindBean find;

    public FindBean getFind() {
        return find;
    }

    public static class FindBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
