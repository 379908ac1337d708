/*
 * Shows a centred VIP purchase dialog containing a five-page banner carousel and three plan rows:
 * year, half-year and month. onCreate builds the window and views, wires the banner shortcuts and
 * the plan clicks, and then calls loadData, which posts to "vip/config" and fills in the prices on
 * success. Each plan click writes a name, a price and an index into shared fields. The buy button
 * passes those three values to the listener and then closes the dialog.
 */
package com.renrivik.rerurneeapp.delegates.main.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrivik.common.imagepicker.util.Utils;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.google.gson.Gson;

import java.util.Objects;

public class VipDialog extends Dialog {

    private View rootView;
    /**
     * Receives the chosen plan; the buy button calls it without a null check, so it must be
     * non-null.
     */
    private IVipDialogSelectedListener listener;

    private TextView tvPriceYear,tvPriceHalfYear,tvPriceMonth;
    private TextView tvPriceYearByMo,tvPriceHalfYearByMo,tvPriceMonthByMo;

    /**
     * Price strings come only from a successful loadData response and stay null until then;
     * selectPrice mirrors whichever plan was chosen last.
     */
    private String yearPrice,halfYearPrice,monthPrice,selectPrice;
    private String dialogName;
    /**
     * Passed to the listener as templeteId; the row clicks set 4 for year, 3 for half-year and 2
     * for month.
     */
    private int selectIndex=3;

    public VipDialog(LeftDelegate forwardDelegate, IVipDialogSelectedListener listener) {
        // Fails fast with a NullPointerException if the delegate has no Context, for example when
        // it is not attached.
        super(Objects.requireNonNull(forwardDelegate.getContext()));
        this.listener=listener;
    }

    /**
     * Parses the response with Gson, and only code "200" updates anything; any other code leaves
     * the fields and texts unchanged. The success callback writes to views that are looked up in
     * onCreate, so it may run only after those lookups.
     */
    private void loadData() {
        RestClient.builder()
                .url("vip/config")
                .success(responnse -> {
                    VipPriceDataBean vipPriceDataBean=new Gson().fromJson(responnse,VipPriceDataBean.class);
                    if (TextUtils.equals(vipPriceDataBean.code,"200")) {

                        // Entries are read by position: 0 is month, 1 is half-year and 2 is year.
                        // A list with fewer than three entries throws an
                        // IndexOutOfBoundsException.
                        VipPriceDataBean.VipPriceBean priceMonth=vipPriceDataBean.data.get(0);
                        VipPriceDataBean.VipPriceBean priceHalfYear=vipPriceDataBean.data.get(1);
                        VipPriceDataBean.VipPriceBean priceYear=vipPriceDataBean.data.get(2);

                        yearPrice=priceYear.actual_sum;
                        halfYearPrice=priceHalfYear.actual_sum;
                        monthPrice=priceMonth.actual_sum;

                        // Shows each plan's actual_sum with a yuan sign; the ByMo views below show
                        // actual_aver in the same format.
                        tvPriceYear.setText("￥"+priceYear.actual_sum);
                        tvPriceHalfYear.setText("￥"+priceHalfYear.actual_sum);
                        tvPriceMonth.setText("￥"+priceMonth.actual_sum);

                        tvPriceYearByMo.setText("￥"+priceYear.actual_aver);
                        tvPriceHalfYearByMo.setText("￥"+priceHalfYear.actual_aver);
                        tvPriceMonthByMo.setText("￥"+priceMonth.actual_aver);


                        // After each successful load, the selection is reset to the year plan's
                        // name and price, so buying without clicking a row uses the year values.
                        selectIndex=3;
                        dialogName="12个月VIP";
                        selectPrice=yearPrice;
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView=View.inflate(getContext(),R.layout.dialog_vip,null);
        Window window = getWindow();
        // 15dp horizontal padding on the decor view, combined with MATCH_PARENT width, leaves a
        // margin on both sides. The transparent background lets the layout's own shape show
        // instead of the default dialog frame.
        window.getDecorView().setPadding(Utils.dp2px(getContext(),15), 0, Utils.dp2px(getContext(),15), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(rootView);

        ViewPager viewPager=rootView.findViewById(R.id.vp_banner);
        // The adapter's page order matches the five shortcut layouts below, which jump to
        // positions 0 to 4.
        VipBannerAdapter adapter=new VipBannerAdapter(getContext());
        viewPager.setAdapter(adapter);
        rootView.findViewById(R.id.layout_banner1).setOnClickListener(v-> viewPager.setCurrentItem(0));
        rootView.findViewById(R.id.layout_banner2).setOnClickListener(v-> viewPager.setCurrentItem(1));
        rootView.findViewById(R.id.layout_banner3).setOnClickListener(v-> viewPager.setCurrentItem(2));
        rootView.findViewById(R.id.layout_banner4).setOnClickListener(v-> viewPager.setCurrentItem(3));
        rootView.findViewById(R.id.layout_banner5).setOnClickListener(v-> viewPager.setCurrentItem(4));

        LinearLayout layoutYear=rootView.findViewById(R.id.layout_year);
        LinearLayout layoutHalfYear=rootView.findViewById(R.id.layout_half_year);
        LinearLayout layoutMonth=rootView.findViewById(R.id.layout_month);
        // The tv_safe labels appear only for the selected year or half-year plan; selecting the
        // month plan hides both.
        TextView tvSafeYear=rootView.findViewById(R.id.tv_safe1);
        TextView tvSafeHalfYear=rootView.findViewById(R.id.tv_safe2);

        tvPriceYearByMo=rootView.findViewById(R.id.tv_price_year_mo);
        tvPriceHalfYearByMo=rootView.findViewById(R.id.tv_price_half_year_mo);
        tvPriceMonthByMo=rootView.findViewById(R.id.tv_price_month_mo);
        tvPriceYear=rootView.findViewById(R.id.tv_price_year);
        tvPriceHalfYear=rootView.findViewById(R.id.tv_price_half_year);
        tvPriceMonth=rootView.findViewById(R.id.tv_price_month);
        // Every row listener restyles all three rows, so exactly one row has the btn_gray3
        // background and the red ByMo text, and that row matches the stored selection.
        rootView.findViewById(R.id.layout_year).setOnClickListener(v-> {
            selectIndex=4;
            dialogName="12个月VIP";
            selectPrice=yearPrice;
            layoutYear.setBackgroundResource(R.drawable.btn_gray3);
            layoutHalfYear.setBackgroundResource(R.drawable.bg_gray);
            layoutMonth.setBackgroundResource(R.drawable.bg_gray);
            tvSafeYear.setVisibility(View.VISIBLE);
            tvSafeHalfYear.setVisibility(View.GONE);
            tvPriceYearByMo.setTextColor(getContext().getResources().getColor(R.color.common_red_color));
            tvPriceHalfYearByMo.setTextColor(getContext().getResources().getColor(R.color.black));
            tvPriceMonthByMo.setTextColor(getContext().getResources().getColor(R.color.black));
        });
        View view=rootView.findViewById(R.id.layout_half_year);
        view.setOnClickListener(v-> {
            selectIndex=3;
            dialogName="6个月VIP";
            selectPrice=halfYearPrice;
            layoutYear.setBackgroundResource(R.drawable.bg_gray);
            layoutHalfYear.setBackgroundResource(R.drawable.btn_gray3);
            layoutMonth.setBackgroundResource(R.drawable.bg_gray);
            tvSafeHalfYear.setVisibility(View.VISIBLE);
            tvSafeYear.setVisibility(View.GONE);
            tvPriceYearByMo.setTextColor(getContext().getResources().getColor(R.color.black));
            tvPriceHalfYearByMo.setTextColor(getContext().getResources().getColor(R.color.common_red_color));
            tvPriceMonthByMo.setTextColor(getContext().getResources().getColor(R.color.black));
        });
        rootView.findViewById(R.id.layout_month).setOnClickListener(v-> {
            selectIndex=2;
            dialogName="1个月VIP";
            selectPrice=monthPrice;
            layoutYear.setBackgroundResource(R.drawable.bg_gray);
            layoutHalfYear.setBackgroundResource(R.drawable.bg_gray);
            layoutMonth.setBackgroundResource(R.drawable.btn_gray3);
            tvSafeHalfYear.setVisibility(View.GONE);
            tvSafeYear.setVisibility(View.GONE);
            tvPriceYearByMo.setTextColor(getContext().getResources().getColor(R.color.black));
            tvPriceHalfYearByMo.setTextColor(getContext().getResources().getColor(R.color.black));
            tvPriceMonthByMo.setTextColor(getContext().getResources().getColor(R.color.common_red_color));
        });

        // Sends the fields as they currently stand. Before a successful load and with no row
        // clicked, name and price are null and the index is 3.
        rootView.findViewById(R.id.btn_buy).setOnClickListener(v->{
            listener.onPaySelect(dialogName,selectPrice,selectIndex);
            dismiss();
        });

        // Called last so that the price views assigned above already exist when the response
        // arrives.
        loadData();

    }


    /**
     * Callback for the buy button; templeteId receives selectIndex.
     */
    public interface IVipDialogSelectedListener{
        void onPaySelect(String name,String price,int templeteId);
    }
}
