/*
 * Username and password pair for the upload service, set once in the constructor and exposed
 * through getters, with no setters.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 上传服务的认证用户
 */
public class MWUser {

    private String username;
    private String password;

    public MWUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
