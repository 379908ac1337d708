/*
 * Returns the items of subList that totalList does not contain, compared by equals.
 */
package com.renrivik.rerurneeapp.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    /**
     * 返回subList中不存在于totalList的item；任一列表为空时直接返回subList
     */
    public static <T> List<T> filterList(List<T> totalList, List<T> subList){

        // When either list is null or empty, the subList instance itself is returned, not a copy.
        // Otherwise a new list keeps subList's order and duplicates: total [1,2] and sub [2,3,3]
        // give [3,3].
        if (totalList == null || totalList.isEmpty()) return subList;
        if (subList == null || subList.isEmpty()) return subList;
        List<T> tempList = new ArrayList<>();
        for (T t : subList) {
            if (!totalList.contains(t)) {
                tempList.add(t);
            }
        }
        return tempList;
    }
}
