// Stand-in for the Easemob IM SDK (com.hyphenate.push): the vendor push channels.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH
}
