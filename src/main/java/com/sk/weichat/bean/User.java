/*
 * Signed-in user's id and nickname as CoreManager reads them from preferences; both are empty
 * strings when nobody has signed in.
 */
package com.sk.weichat.bean;

public class User {
    private String userId;
    private String nickName;

    public User(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
