// Stand-in for the Easemob IM SDK (com.hyphenate.chat): a group known to the client.
package com.hyphenate.chat;

public class EMGroup {

    private final String owner;

    EMGroup(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
