/*
 * Holds the openid and unionid strings read back from the stored JSON.
 */
package com.example.jhuishou.model.json;

/**
 * The WeChat user stored as JSON under "wx_user_info".
 */
public class WxUserInfo {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
