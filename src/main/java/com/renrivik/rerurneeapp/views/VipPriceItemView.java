/*
 * A price tile that inflates a layout of six text views. setData fills the month, price and total
 * texts and shows an optional tip. Overriding setSelected passes the selected state down to four
 * of the labels. Tip visibility is decided in two places: setData shows any non-empty tip, and
 * setSelected shows it only while the tile is selected.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivik.rerurneeapp.R;

public class VipPriceItemView extends RelativeLayout {

    TextView montTv;

    TextView montUnitTv;

    TextView priceTv;

    TextView priceUnitTv;

    TextView sumTv;

    TextView tipTv;

    public VipPriceItemView(Context context) {
        super(context);
        init();
    }

    public VipPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipPriceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Setting the gravity before inflating centres the inflated children horizontally inside
        // this RelativeLayout.
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.layout_vip_price, this);

        montTv = findViewById(R.id.tv_month);
        montUnitTv = findViewById(R.id.tv_month_unit);
        priceTv = findViewById(R.id.tv_price);
        priceUnitTv = findViewById(R.id.tv_price_unit);
        sumTv = findViewById(R.id.tv_price_pre);
        tipTv = findViewById(R.id.tv_save);
    }

    public void setData(String month, String evePrice, String prePrice, String tip) {
        sumTv.setText(prePrice);
        priceTv.setText(evePrice);
        montTv.setText(month);
        if (TextUtils.isEmpty(tip)) {
            // INVISIBLE rather than GONE keeps the tip's space, so the tile's layout does not
            // shift when a tip is missing.
            tipTv.setVisibility(View.INVISIBLE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tip);
        }
    }

    /**
     * The two unit labels also take the selected state, though setData never sets their text.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        montTv.setSelected(selected);
        montUnitTv.setSelected(selected);
        priceTv.setSelected(selected);
        priceUnitTv.setSelected(selected);
        // Reads the text already in the tip view. For example, after setData with tip "x",
        // setSelected(false) hides it and setSelected(true) shows it again.
        tipTv.setVisibility(selected && !TextUtils.isEmpty(tipTv.getText()) ? View.VISIBLE : View.INVISIBLE);
    }
}
