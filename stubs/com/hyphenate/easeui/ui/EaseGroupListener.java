// Stand-in for EaseUI (com.hyphenate.easeui.ui): base class of a screen's group listener.
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

public abstract class EaseGroupListener implements EMGroupChangeListener {
}
