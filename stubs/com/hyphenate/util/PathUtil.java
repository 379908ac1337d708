// Stand-in for the Easemob IM SDK (com.hyphenate.util): per-user folders for chat files.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;
    private File voicePath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Makes &lt;app files&gt;/&lt;appKey&gt;/&lt;user&gt;/image and /voice. Empty names are left out of the path.
     */
    public void initDirs(String appKey, String user, Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File base = new File(root, appKey + File.separator + user);
        imagePath = new File(base, "image");
        voicePath = new File(base, "voice");
        imagePath.mkdirs();
        voicePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }
}
