// Stand-in for the Easemob IM SDK (com.hyphenate): told when the in-memory client logs in.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
