/*
 * Callback receiving the list of chosen images when selection finishes.
 */
package com.renrivik.jo3.core.selectimage.listener;

import com.renrivik.jo3.core.selectimage.bean.Image;

import java.util.List;

public interface SelectImageFinishListener {
    void selectImageFinish(List<Image> list);
}
