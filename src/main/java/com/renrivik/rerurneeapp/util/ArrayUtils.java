/*
 * Holds one generic in-place shuffle that uses a single shared Random.
 */
package com.renrivik.rerurneeapp.util;

import java.util.Random;

/**
 * Array helpers.
 */
public class ArrayUtils {

    private static final Random RANDOM = new Random();

    /**
     * Shuffles the array in place (Fisher-Yates).
     */
    public static <T> void shuffle(T[] array) {
        if (array == null) {
            return;
        }
        for (int i = array.length - 1; i > 0; i--) {
            // j is drawn from 0 to i inclusive, so an element may stay in place. For example, with
            // length 3, a swap happens at i=2 and then at i=1.
            int j = RANDOM.nextInt(i + 1);
            T tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
