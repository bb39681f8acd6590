/*
 * Carries the reply to Request.openWalletUser: a numeric result code, two messages, a binding
 * token and link, a student id and an image link. Each accessor only stores or returns its field.
 */
package com.example.jhuishou.model.json;

import java.io.Serializable;

public class WalletBean implements Serializable{

    /**
     * code : 0
     * msg : 请通过链接完成绑定
     * bind_token :
     * bind_url : /accountapp/account/generateQrCode?qrCodeId=1579195956198
     * sub_msg : 测试
     */

    private int code;
    private String msg;
    private String bind_token;
    /**
     * In the sample, bind_url is a path with no host, so it must be joined to a base address
     * before it can be opened; bind_token is empty there.
     */
    private String bind_url;
    private String studentid;
    private String img_url;
    private String sub_msg;

    public String getSub_msg() {
        return sub_msg;
    }

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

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

    public String getBind_token() {
        return bind_token;
    }

    public void setBind_token(String bind_token) {
        this.bind_token = bind_token;
    }

    public String getBind_url() {
        return bind_url;
    }

    public void setBind_url(String bind_url) {
        this.bind_url = bind_url;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
