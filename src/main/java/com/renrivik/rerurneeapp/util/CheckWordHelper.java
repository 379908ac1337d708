package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renrivik.jo3.core.app.Left;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sensitive-word filter for outgoing chat text. The words are read once from the asset
 * sensitive_words.txt (one word per line) into a character tree, then each match in a text is
 * replaced by the replace character, once per matched character.
 */
public class CheckWordHelper {

    public static final String WORDS_ASSET = "sensitive_words.txt";
    /**
     * Match the shortest word at a position.
     */
    public static final int MIN_MATCH_TYPE = 1;
    /**
     * Match the longest word at a position.
     */
    public static final int MAX_MATCH_TYPE = 2;

    private static volatile CheckWordHelper instance;

    private final Node root = new Node();

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private CheckWordHelper() {
        Context context = Left.getApplicationContext();
        if (context == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(WORDS_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                addWord(line.trim());
            }
        } catch (IOException e) {
            Log.w("CheckWordHelper", "没有屏蔽词文件 " + WORDS_ASSET);
        }
    }

    public static CheckWordHelper getInstance() {
        if (instance == null) {
            synchronized (CheckWordHelper.class) {
                if (instance == null) {
                    instance = new CheckWordHelper();
                }
            }
        }
        return instance;
    }

    private void addWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            Node child = node.next.get(word.charAt(i));
            if (child == null) {
                child = new Node();
                node.next.put(word.charAt(i), child);
            }
            node = child;
        }
        node.end = true;
    }

    /**
     * Length of the word that starts at begin, or 0 when none does.
     */
    private int checkWord(String text, int begin, int matchType) {
        Node node = root;
        int matched = 0;
        for (int i = begin; i < text.length(); i++) {
            node = node.next.get(text.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                matched = i - begin + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * Replaces every sensitive word in text, e.g. with the word "abc" and "*", "xabcx" becomes
     * "x***x".
     */
    public String replaceBadWord(String text, int matchType, String replaceChar) {
        if (TextUtils.isEmpty(text) || root.next.isEmpty()) {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int length = checkWord(text, i, matchType);
            if (length > 0) {
                for (int j = 0; j < length; j++) {
                    result.append(replaceChar);
                }
                i += length;
            } else {
                result.append(text.charAt(i));
                i++;
            }
        }
        return result.toString();
    }
}
