/*
 * An empty class that declares no fields or methods of its own.
 */
package com.renrivik.rerurneeapp.bean;

public class jobBean {
}
