/*
 * Holds a list of profession name strings behind a getter, and toString prints the whole list.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * @ClassName ProfessionBean
 * @Description 职业
 */
public class ProfessionBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ProfessionBean{" +
                "list=" + list +
                '}';
    }
}
