package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files from the app's assets.
 */
public class AssetUtils {

    private static final String TAG = "AssetUtils";

    /**
     * Reads a UTF-8 JSON object from assets. Returns null when the file is missing or not JSON.
     */
    public static JSONObject loadJSONAsset(Context context, String assetFileName) {
        try (InputStream in = context.getAssets().open(assetFileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "读取 " + assetFileName + " 失败：" + e.getMessage());
            return null;
        }
    }
}
