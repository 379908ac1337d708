/*
 * Holds a mobile string and a teenage-mode flag, both kept as plain public strings.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * @ClassName TeenageModeCheckbean
 */
public class TeenageModeCheckbean {

    public String mobile;
    public String is_teenage_open;
}
