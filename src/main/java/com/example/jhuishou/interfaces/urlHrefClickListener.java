/*
 * Single-method callback that receives the url string of a clicked link.
 */
package com.example.jhuishou.interfaces;

public interface urlHrefClickListener {
    void hrefClick(String url);
}
