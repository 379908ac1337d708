// Stand-in for EaseUI (com.hyphenate.easeui.utils): user info for chat rows. No profile source
// exists in the stand-in, so a user is known by the user name alone.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EaseUser;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        return new EaseUser(username);
    }
}
