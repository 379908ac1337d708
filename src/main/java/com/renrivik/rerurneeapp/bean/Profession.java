/*
 * Describes a profession by name, pinyin form and first-spell string, with a nested comparator
 * that sorts entries by pinyin.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.Comparator;

/**
 * @ClassName Profession
 * @Description 职业
 */
public class Profession {
    public String name;
    public String name_py;
    public String firstSpell;

    public Profession() {
    }

    public Profession(String name) {
        this.name = name;
    }

    /**
     * Compares name_py ignoring case, so "li" sorts before "Zhang" because 'l' precedes 'z'; a
     * null name_py on either side throws NullPointerException, and the single-argument constructor
     * leaves name_py null, so it must be set before sorting.
     */
    public static class ComparatorPY implements Comparator<Profession> {
        @Override
        public int compare(Profession lhs, Profession rhs) {
            String lhsPy = lhs.name_py;
            String rhsPy = rhs.name_py;

            return lhsPy.compareToIgnoreCase(rhsPy);

        }
    }

    @Override
    public String toString() {
        return "Profession{" +
                "name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", firstSpell='" + firstSpell + '\'' +
                '}';
    }

}
