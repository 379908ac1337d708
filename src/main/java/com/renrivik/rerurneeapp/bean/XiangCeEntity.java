/*
 * Holds a single photo string, set in the constructor and replaceable through setPhoto.
 */
package com.renrivik.rerurneeapp.bean;

public class XiangCeEntity{
    String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }



    public XiangCeEntity(String photo) {
        this.photo = photo;
    }
}
