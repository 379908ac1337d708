// Stand-in for the Easemob IM SDK (com.hyphenate.chat): image body. No thumbnail is made here, so
// the thumbnail path is the image itself.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }
}
