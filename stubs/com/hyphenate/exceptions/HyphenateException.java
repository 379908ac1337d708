// Stand-in for the Easemob IM SDK (com.hyphenate.exceptions): the SDK's checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
