/*
 * A click listener that carries six CheckBoxes and one VipPriceBean. On each click it passes all
 * of them, together with the clicked view, to a method on the owner.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.CheckBox;

import com.renrivik.rerurneeapp.bean.VipPriceDataBean;

public final class EaseChatFragment$19$$ExternalSyntheticLambda2 implements View.OnClickListener
{
    public final  EaseChatFragment$19 owner;
    public final  CheckBox checkBox1;
    public final  CheckBox checkBox2;
    public final  CheckBox checkBox3;
    public final  CheckBox checkBox4;
    public final  CheckBox checkBox5;
    public final  CheckBox checkBox6;
    public final VipPriceDataBean.VipPriceBean priceBean;

    /**
     * Arguments box through box5 fill checkBox1 through checkBox6 in that order; the forwarded
     * call keeps the same order.
     */
    public EaseChatFragment$19$$ExternalSyntheticLambda2( EaseChatFragment$19 o,  CheckBox box,  CheckBox box1,  CheckBox box2,  CheckBox box3,  CheckBox box4,  CheckBox box5, VipPriceDataBean.VipPriceBean bean)
    {
        this.owner = o;
        this.checkBox1 = box;
        this.checkBox2 = box1;
        this.checkBox3 = box2;
        this.checkBox4 = box3;
        this.checkBox5 = box4;
        this.checkBox6 = box5;
        this.priceBean = bean;
    }

    @Override
    public final void onClick(View view)
    {
        // Adds the clicked view as the last argument; the fields never change after construction.
        this.owner._lambda$convert$2$com_renrivik_rerurneeapp_delegates_message_EaseChatFragment$19( this.checkBox1,  this.checkBox2,  this.checkBox3,  this.checkBox4,  this.checkBox5,  this.checkBox6,  this.priceBean, view);
    }

}
