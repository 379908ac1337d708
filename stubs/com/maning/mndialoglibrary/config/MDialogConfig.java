// Stand-in for MNProgressHUD (com.maning.mndialoglibrary.config): options of the loading dialog.
package com.maning.mndialoglibrary.config;

public class MDialogConfig {
    /** Whether a touch outside the dialog closes it (back always does). */
    public boolean canceledOnTouchOutside;

    public static class Builder {
        private final MDialogConfig config = new MDialogConfig();

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            config.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MDialogConfig build() {
            return config;
        }
    }
}
