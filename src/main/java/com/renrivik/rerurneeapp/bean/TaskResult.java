/*
 * Holds five int task indicators for photo, description, auth, selection and score as public
 * fields with matching getters; any field not set reads as 0, and toString prints all five.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * @ClassName TaskResult
 */

public class TaskResult {
    public int is_photo;
    public int is_desc;
    public int auth;
    public int selection;
    public int score;

    public int getIs_photo() {
        return is_photo;
    }

    public int getIs_desc() {
        return is_desc;
    }

    public int getAuth() {
        return auth;
    }

    public int getSelection() {
        return selection;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "TaskResult{" +
                "is_photo=" + is_photo +
                ", is_desc=" + is_desc +
                ", auth=" + auth +
                ", selection=" + selection +
                ", score=" + score +
                '}';
    }
}
