// Stand-in for a user profile class the app imports from com.hyphenate.chat (no SDK version has
// it): a chat user and the name to show. No profile source exists here, so the nickname is the
// user name.
package com.hyphenate.chat;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNickname() {
        return username;
    }
}
