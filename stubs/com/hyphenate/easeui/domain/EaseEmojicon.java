// Stand-in for EaseUI (com.hyphenate.easeui.domain): a big expression, named by its identity code.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    private String name;
    private String identityCode;

    public EaseEmojicon() {
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
