/*
 * Holds two greeting entries typed as Object, so their actual type depends on how they are filled,
 * and callers must check or convert them before use. Content is the shaped form, holding text, a
 * status and an audit id, with getters only.
 */
package com.renrivik.rerurneeapp.bean;

public class GreetingContent {

    private Object required; // auditid 非0表示有审核中的内容，content不为空，显示content
    private Object not_required;  // status 2表示审核通过，显示content 1-排队中 3-审核失败

    public Object getRequired() {
        return required;
    }

    public Object getNot_required() {
        return not_required;
    }

    @Override
    public String toString() {
        return "GreetingContent{" +
                "required=" + required +
                ", not_required=" + not_required +
                '}';
    }

    /**
     * A non-static inner class, so each Content needs an enclosing GreetingContent instance; code
     * outside that can't build it with a plain new Content().
     */
    public class Content {
        private String content;
        private int status;
        private int auditid;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public int getAuditid() {
            return auditid;
        }

        @Override
        public String toString() {
            return "GreetingContent{" +
                    "content='" + content + '\'' +
                    ", status=" + status +
                    ", auditid=" + auditid +
                    '}';
        }
    }
}
