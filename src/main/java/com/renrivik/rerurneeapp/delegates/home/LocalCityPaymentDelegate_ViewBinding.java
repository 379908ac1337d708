/*
 * Butter Knife view binding for LocalCityPaymentDelegate. The constructor finds each required view
 * in the root view and assigns the nine annotated fields. It attaches debounced click listeners
 * that route five views to onCheckedChanged and the pay button to onPayment. Each clicked view is
 * kept in a field so unbind can detach its listener. unbind clears every field and listener and
 * can run only once; a second call throws.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class LocalCityPaymentDelegate_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private LocalCityPaymentDelegate target;

    /**
     * One field per view that gets a click listener, kept only so unbind can remove that listener.
     */
    private View view7f090313;
    private View view7f090314;
    private View view7f090315;
    private View view7f090533;
    private View view7f090603;
    private View view7f0900c3;

    public LocalCityPaymentDelegate_ViewBinding(final LocalCityPaymentDelegate target,View source){

        this.target=target;

        View view;
        // findRequiredViewAsType fails if the id is missing from the layout or the view has
        // another type; the quoted string names the field in that error.
        target.tvTitle= Utils.findRequiredViewAsType(source,R.id.topbar_title,"field 'tvTitle'", TextView.class);
        target.cbType1=Utils.findRequiredViewAsType(source,R.id.cb_type1,"field 'cbType1'", CheckBox.class);
        target.cbType2=Utils.findRequiredViewAsType(source,R.id.cb_type2,"field 'cbType2'", CheckBox.class);
        target.cbType3=Utils.findRequiredViewAsType(source,R.id.cb_type3,"field 'cbType3'", CheckBox.class);
        target.tvPrice1= Utils.findRequiredViewAsType(source,R.id.tv_price1,"field 'tvPrice1'", TextView.class);
        target.tvPrice2=Utils.findRequiredViewAsType(source,R.id.tv_price2,"field 'tvPrice2'", TextView.class);
        target.tvPrice3=Utils.findRequiredViewAsType(source,R.id.tv_price3,"field 'tvPrice3'", TextView.class);
        target.svContent=Utils.findRequiredViewAsType(source,R.id.sv_content,"field 'svContent'", NestedScrollView.class);
        target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        // DebouncingOnClickListener ignores a click that follows right after another, so a quick
        // double tap runs onCheckedChanged once.
        view=Utils.findRequiredView(source,R.id.layout_type1,"method 'onCheckedChanged'");
        view7f090313=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }

        });
        view=Utils.findRequiredView(source,R.id.layout_type2,"method 'onCheckedChanged'");
        view7f090314=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }

        });
        view=Utils.findRequiredView(source,R.id.layout_type3,"method 'onCheckedChanged'");
        view7f090315=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }

        });
        // The back and license views also go to onCheckedChanged; the switch there tells them
        // apart by view id.
        view=Utils.findRequiredView(source,R.id.topbar_back,"method 'onCheckedChanged'");
        view7f090533=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }

        });
        view=Utils.findRequiredView(source,R.id.tv_license,"method 'onCheckedChanged'");
        view7f090603=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckedChanged(v);
            }

        });

        //是去支付
        view=Utils.findRequiredView(source, R.id.btn_payment,"method 'onPayment'");
        // The pay button goes to onPayment, which opens the payment dialog.
        view7f0900c3=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayment();
            }
        });
    }

    @Override
    public void unbind() {
        LocalCityPaymentDelegate target=this.target;
        // Guards against a second unbind, since target is null only after an earlier call.
        if(target==null){throw new IllegalStateException("Bindings already cleared.");}
        this.target=null;

        // Nulling the fields lets the delegate drop its references to the destroyed views.
        target.tvTitle=null;
        target.cbType1=null;
        target.cbType2=null;
        target.cbType3=null;
        target.tvPrice1=null;
        target.tvPrice2=null;
        target.tvPrice3=null;
        target.svContent=null;
        target.mTvWechat=null;

        // Each listener is removed before its view field is cleared, so the views no longer call
        // back into the delegate.
        view7f090313.setOnClickListener(null);
        view7f090313 = null;

        view7f090314.setOnClickListener(null);
        view7f090314 = null;

        view7f090315.setOnClickListener(null);
        view7f090315 = null;

        view7f090533.setOnClickListener(null);
        view7f090533 = null;

        view7f090603.setOnClickListener(null);
        view7f090603 = null;

        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;

    }

}
