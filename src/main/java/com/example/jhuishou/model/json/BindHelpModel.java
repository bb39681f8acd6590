package com.example.jhuishou.model.json;

/**
 * Reply of get_openid: the WeChat bind help text, its link and an image address.
 */
public class BindHelpModel {
    private String text;
    private String url;
    private String path;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
