/*
 * Reads the emoji asset fully into memory, decodes it as UTF-8 and parses it with Gson into an
 * EaseEmoji.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmoji;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets/emoji.json: {"data":[{"key":..,"value":..,"shortcode":..}, ...]}
 */
public class EmojiJsonUtils {

    private static final String EMOJI_FILE = "emoji.json";

    public static EaseEmoji getEmojis(Context context) {
        // Fallback used when the asset cannot be opened or read, so Gson still gets valid JSON
        // with an empty data array instead of failing.
        String json = "{\"data\":[]}";
        try (InputStream in = context.getAssets().open(EMOJI_FILE)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // 没有表情文件时为空列表
            e.printStackTrace();
        }
        return new Gson().fromJson(json, EaseEmoji.class);
    }
}
