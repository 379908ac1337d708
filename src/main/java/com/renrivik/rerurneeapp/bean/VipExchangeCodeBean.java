/*
 * Holds the response of claiming a member benefit: the code and message, then one VipExchangeCode
 * with its start and end times, exchange code, numbers, benefit text and app link, all as Strings
 * behind getters.
 */
package com.renrivik.rerurneeapp.bean;

import java.io.Serializable;

/**
 * Response of claiming a member benefit: the exchange code and its details.
 */
public class VipExchangeCodeBean {

    private String code;
    private String msg;
    private VipExchangeCode data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VipExchangeCode getData() {
        return data;
    }

    /**
     * Passed to the success screen as an intent extra.
     */
    public static class VipExchangeCode implements Serializable {

        /**
         * Every field is a String, which is Serializable, so the whole object can go into an
         * intent extra. The outer bean does not implement Serializable, so only this inner object
         * can be passed.
         */
        private String start_time;
        private String end_time;
        private String exchange_code;
        private String number;
        private String addtime;
        private String num;
        private String equity;
        private String app_url;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getExchange_code() {
            return exchange_code;
        }

        public String getNumber() {
            return number;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getNum() {
            return num;
        }

        public String getEquity() {
            return equity;
        }

        public String getApp_url() {
            return app_url;
        }
    }
}
