/*
 * Plain response model for a VIP price screen. It holds a list of priced options and a list of
 * icon/title/desc description items, all stored as public strings. Its nested VipPriceDataBean is
 * a separate type from the Parcelable class of the same simple name in this package.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

public class VipPriceDataResponse {

    public String code;
    public String msg;
    public VipPriceDataBean data;

    public static class VipPriceDataBean {
        public List<VipPriceItem> vip_price_list;
        public List<VipDescItem> vip_desc_list;
    }

    /**
     * Even is_check and the prices are strings, so any comparison against them is a text
     * comparison.
     */
    public static class VipPriceItem {
        public String product_id;
        public String price_title;
        public String original_price;
        public String present_price;
        public String aver_price;
        public String price_desc;
        public String is_check;
        public String price_discount;
    }

    public static class VipDescItem {
        public String icon;
        public String title;
        public String desc;
    }
}
