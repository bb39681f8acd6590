/*
 * Carries the wallet status reply from Request.changeWalletState: a result code and message, the
 * wallet's id, asset number and status, and three amounts. Values are stored exactly as they are
 * passed to the setters.
 */
package com.example.jhuishou.model.json;

import java.io.Serializable;

public class WalletStateBean implements Serializable{

    /**
     * code : 0
     * msg : 厉害了，用户钱包状态为正常
     * actual_available_amount : 0.00
     * available_amount : 0.00
     * total_amount : 0.00
     * user_wallet_status : 1
     */

    private int code;
    private String msg;
    /**
     * Amounts are Strings such as 0.00 in the sample, which keeps the two decimal places as sent.
     * Parse them, for example with BigDecimal, before comparing or adding, because comparing them
     * as strings puts 10.00 before 9.00.
     */
    private String actual_available_amount;
    private String asset_no;
    private String available_amount;
    private String total_amount;
    private String user_wallet_id;
    /**
     * user_wallet_status is a String even though the sample shows a bare number, so compare it as
     * text, for example with equals on "1", and not with ==.
     */
    private String user_wallet_status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getActual_available_amount() {
        return actual_available_amount;
    }

    public void setActual_available_amount(String actual_available_amount) {
        this.actual_available_amount = actual_available_amount;
    }

    public String getAsset_no() {
        return asset_no;
    }

    public void setAsset_no(String asset_no) {
        this.asset_no = asset_no;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getUser_wallet_id() {
        return user_wallet_id;
    }

    public void setUser_wallet_id(String user_wallet_id) {
        this.user_wallet_id = user_wallet_id;
    }

    public String getUser_wallet_status() {
        return user_wallet_status;
    }

    public void setUser_wallet_status(String user_wallet_status) {
        this.user_wallet_status = user_wallet_status;
    }
}
