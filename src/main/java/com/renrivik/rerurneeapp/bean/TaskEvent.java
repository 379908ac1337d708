/*
 * Event pairing an int task type with a finished flag, both set in the constructor and read
 * through getters with no setters.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * @ClassName TaskEvent
 */

public class TaskEvent {
    int type;
    boolean finish;

    public TaskEvent(int type,boolean finish) {
        this.type = type;
        this.finish = finish;
    }

    public int getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }
}
