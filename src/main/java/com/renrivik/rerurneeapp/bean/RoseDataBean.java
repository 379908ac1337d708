/*
 * Models a response with a code, a message and a DataBean that holds a rose count and a gift list
 * of options, each described by string fields for product id, sums, duration and discount.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * @ClassName RoseDataBean
 */

public class RoseDataBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SayHiListBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * DataBean defines no toString, so the outer toString shows it with Object's default class
     * name and hash code.
     */
    public static class DataBean {

        /**
         * Plain int, so it reads as 0 when not set.
         */
        private int rose_num;
        private List<ListsBean> gift;

        public List<ListsBean> getGift() {
            return gift;
        }

        public int getRose_num() {
            return rose_num;
        }

        public static class ListsBean {

            /**
             * Every option field is a String, so any arithmetic on them needs parsing first.
             */
            public String product_id;
            public String actual_sum;
            public String actual_aver;
            public String duration;
            public String discount;

            @Override
            public String toString() {
                return "ListsBean{" +
                        "product_id='" + product_id + '\'' +
                        ", actual_sum='" + actual_sum + '\'' +
                        ", actual_aver='" + actual_aver + '\'' +
                        ", duration='" + duration + '\'' +
                        ", discount='" + discount + '\'' +
                        '}';
            }
        }
    }
}
