/*
 * Wraps a list of entries that each carry a single text field, setname_val; a reply without the
 * list key leaves getList null.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * Payload of getAgreement (survey_h5): the due-diligence agreement texts.
 */
public class AgreementModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String setname_val;

        public String getSetname_val() {
            return setname_val;
        }
    }
}
