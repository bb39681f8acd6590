/*
 * One-field JSON holder; it has no setter, so only parsing fills token.
 */
package com.example.jhuishou.model.json;

/**
 * The answer to login: the token later calls send as the Apptoken header.
 */
public class LoginResModel {
    private String token;

    public String getToken() {
        return token;
    }
}
