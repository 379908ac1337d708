/*
 * Callback for a captured camera image, or for a denied permission with a title.
 */
package com.renrivik.jo3.core.selectimage.listener;

import com.renrivik.jo3.core.selectimage.bean.Image;

public interface CameraListener {
    void cameraListener(Image image);
    void permissionDenied(String title);
}
