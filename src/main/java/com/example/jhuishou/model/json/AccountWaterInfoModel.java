/*
 * Holds one account-flow record parsed from a reply: title, amount, note and creation time, all
 * kept as strings and exposed through getters only.
 */
package com.example.jhuishou.model.json;

/**
 * One account-flow row in full.
 */
public class AccountWaterInfoModel {
    private String title;
    private String money;
    private String remark;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}
