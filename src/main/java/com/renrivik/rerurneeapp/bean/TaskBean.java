package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the task centre: sign-in and chat counters, the verification tasks (lists) and the
 * daily tasks (day_list). Types and statuses are string codes.
 */
public class TaskBean {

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

    public static class DataBean {

        private ValueBean value;
        private List<Auth> lists;
        private List<Daybean> day_list;

        public ValueBean getValue() {
            return value;
        }

        public List<Auth> getLists() {
            return lists;
        }

        public List<Daybean> getDay_list() {
            return day_list;
        }
    }

    /**
     * is_sign "0" means not signed in today.
     */
    public static class ValueBean {

        private String sign_num;
        private String is_sign;
        private String chat_num;
        private String chat_sum;

        public String getSign_num() {
            return sign_num;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public String getChat_num() {
            return chat_num;
        }

        public String getChat_sum() {
            return chat_sum;
        }
    }

    /**
     * A verification task and its state.
     */
    public static class Auth {

        private String type;
        private String status;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A daily task: num of sum done.
     */
    public static class Daybean {

        private String type;
        private String status;
        private int num;
        private int sum;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public int getNum() {
            return num;
        }

        public int getSum() {
            return sum;
        }
    }
}
