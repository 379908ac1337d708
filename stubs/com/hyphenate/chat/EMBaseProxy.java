// Stand-in for a class the app imports from com.hyphenate.chat (no SDK version has it): a list item
// that wraps an object of the chat SDK; the conversation list holds these.
package com.hyphenate.chat;

public class EMBaseProxy<T> {

    protected T emaObject;

    public EMBaseProxy() {
    }

    public EMBaseProxy(T emaObject) {
        this.emaObject = emaObject;
    }

    public T getEmaObject() {
        return emaObject;
    }
}
