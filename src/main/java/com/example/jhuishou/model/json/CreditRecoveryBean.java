/*
 * Holds the payload of the credit recovery detail reply, which Request.getCreditRecoveryDetail
 * binds as Response<CreditRecoveryBean>; every field is a String, and each accessor only stores or
 * returns its field with no checks.
 */
package com.example.jhuishou.model.json;

import java.io.Serializable;

public class CreditRecoveryBean implements Serializable{

    /**
     * bloodtype : 0
     * uptime : 2020/2/19 14:11:30
     * setname : 恢复进度
     * setname_val : 40%
     */

    private String bloodtype;
    /**
     * studentid has no key in the sample above; like the other fields it stays null until set.
     */
    private String studentid;
    private String uptime;
    private String setname;
    /**
     * setname_val is text, and its sample value carries a percent sign, so a caller must strip
     * that sign before treating it as a number.
     */
    private String setname_val;

    public String getBloodtype() {
        return bloodtype;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getSetname_val() {
        return setname_val;
    }

    public void setSetname_val(String setname_val) {
        this.setname_val = setname_val;
    }
}
