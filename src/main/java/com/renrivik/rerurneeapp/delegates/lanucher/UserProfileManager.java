/*
 * Holds a single shared set of ordered code-to-label tables for profile fields such as sex,
 * income, marital status, education, expected marriage time, faith and zodiac. Screens use it both
 * ways: getX(code) turns a stored code into a display label, getXList() gives the labels in table
 * order for a picker, and getXKey(label) maps a picked label back to its code. The tables are
 * static but are filled only by the private constructor. That constructor runs once, from
 * getInstance(), so any instance lookup has to go through getInstance() first.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserProfileManager {

    /**
     * Declared volatile so the double-checked locking in getInstance() never hands out a reference
     * before construction has finished.
     */
    private static volatile UserProfileManager instance;

    /**
     * LinkedHashMap keeps insertion order, so each list getter returns labels in the order the
     * constructor put them, and each reverse lookup returns the first match in that order.
     */
    private static final Map<String, String> SEX_MAP = new LinkedHashMap<>();
    private static final Map<String, String> INCOME_MAP = new LinkedHashMap<>();
    private static final Map<String, String> MARITAL_MAP = new LinkedHashMap<>();
    private static final Map<String, String> EDUCATION_MAP = new LinkedHashMap<>();

    private static final Map<String, String> MARRY_TIME_MAP = new LinkedHashMap<>();

    private static final Map<String, String> XING_ZUO_MAP = new LinkedHashMap<>();
    private static final Map<String, String> FAITH_MAP = new LinkedHashMap<>();
    private static final Map<String, String> HAVE_MAP = new LinkedHashMap<>();
    private static final Map<String, String> OFTEN_MAP = new LinkedHashMap<>();
    private static final Map<String, String> AUTH_MAP = new LinkedHashMap<>();
    private static final Map<String, String> WHETHER_MAP = new LinkedHashMap<>();
    private static final Map<String, String> HEALTHY_MAP = new LinkedHashMap<>();
    private static final Map<String, String> AGREE_MAP = new LinkedHashMap<>();

    /**
     * Codes stored for sex; getSex and SEX_MAP both key on these strings.
     */
    public interface SEX {
        String MAN = "1";
        String WOMAN = "2";
    }

    public interface FACE {
        String MAN = "http://cdn.example/banner/sex1.png";
        String WOMAN = "http://cdn.example/banner/sex2.png";

    }

    public interface HAVE {
        String YES = "1";
        String NO = "2";
    }

    /**
     * Current expected-marriage-time codes and the keys of MARRY_TIME_MAP; getMarryTime also
     * accepts the legacy "10"/"20"/"30" forms and maps them onto these.
     */
    public interface MARRY_TIME{
        String ONE = "0";
        String TWO = "1";
        String THREE = "2";
    }

    public interface AGE_RANGE {
        int MIN = 20;
        int MAX = 70;
    }

    /**
     * Static, so it works without getInstance(); it is true only for exactly "2", and null or any
     * other string gives false.
     */
    public static boolean isMember(String is_member) {
        return TextUtils.equals("2", is_member);
    }

    /**
     * Anything other than "1" gives "女士", including null, "2" and unknown codes.
     */
    public String getSex(String key) {
        return TextUtils.equals(SEX.MAN, key) ? "先生" : "女士";
    }

    /**
     * An unknown or null key falls back to the "50000" entry, so for example getIncome("7", false)
     * returns "10w以下" rather than null.
     */
    public String getIncome(String key, boolean classificationLabel) {
        String income = INCOME_MAP.get(key);
        if (TextUtils.isEmpty(income)) {
            return INCOME_MAP.get("50000");
        }
        return income;
    }

    public String getDetailIncome(String key, boolean classificationLabel) {
        return getIncome(key, classificationLabel);
    }

    public String getMarital(String key) {
        return MARITAL_MAP.get(key);
    }

    /**
     * Returns "" instead of null on a miss, so callers can put the result straight into a view.
     */
    public String getEducation(String key, boolean classificationLabel) {
        String education = EDUCATION_MAP.get(key);
        if (TextUtils.isEmpty(education)) {
            return "";
        }
        return education;
    }

    //获取期望结婚时间，兼容旧的 10/20/30 编码
    public String getMarryTime(String marry_time_code){

        if(TextUtils.isEmpty(marry_time_code)){
            return "";
        }

        String markTime = MARRY_TIME_MAP.get(marry_time_code);

        // A miss on the current codes gets one retry through the legacy codes: "20" is not a key,
        // so it becomes MARRY_TIME.TWO ("1") and returns "一年内".
        if(TextUtils.isEmpty(markTime)){
            String code = "";
            if(marry_time_code.equals("10")){
                code = MARRY_TIME.ONE;
            }else if(marry_time_code.equals("20")){
                code = MARRY_TIME.TWO;
            }else if(marry_time_code.equals("30")){
                code = MARRY_TIME.THREE;
            }
            // A code that is neither current nor legacy, such as "40", returns "".
            if(TextUtils.isEmpty(code)){
                return "";
            }else{
                markTime = MARRY_TIME_MAP.get(code);
            }
        }
        return markTime;
    }

    /**
     * Wraps the label for display, e.g. "0" gives "期望半年内结婚"; an empty or unknown code gives ""
     * with no wrapping text.
     */
    public String getDetailMarryTime(String marryTime) {
        String time = getMarryTime(marryTime);
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return "期望" + time + "结婚";
    }

    /**
     * Like getMarital, getZodiac, getFaith, getOften and getWhether, this returns null for an
     * unknown key, unlike getEducation and getIncome.
     */
    public String getHave(String key) {
        return HAVE_MAP.get(key);
    }

    public String getZodiac(String key) {
        return XING_ZUO_MAP.get(key);
    }

    public String getFaith(String key) {
        return FAITH_MAP.get(key);
    }

    public String getOften(String key) {
        return OFTEN_MAP.get(key);
    }

    /**
     * The first entry is "不限" (code "0"), so this list offers a no-filter choice along with the
     * two real states.
     */
    public List<String> getAuthList() {
        List<String> mList = new ArrayList<>(AUTH_MAP.values());
        return mList;
    }

    public List<String> getEducationList(boolean classificationLabel) {
        List<String> mList = new ArrayList<>(EDUCATION_MAP.values());
        return mList;
    }

    public List<String> getEducationListHasNone(boolean classificationLabel) {
        return getEducationList(false);
    }

    /**
     * Linear scan over the table; returns "" when no label matches. The other getXKey methods
     * below follow the same pattern on their own tables.
     */
    public String getEducationKey(String value, boolean classificationLabel) {
        for (Map.Entry<String, String> entry : EDUCATION_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Returns the shared static map itself, not a copy, so a caller that changes it changes every
     * later lookup.
     */
    public Map<String, String> getEducationMap() {
        return EDUCATION_MAP;
    }

    public List<String> getOftenList() {
        List<String> mList = new ArrayList<>(OFTEN_MAP.values());
        return mList;
    }

    public String getOftenKey(String value) {
        for (Map.Entry<String, String> entry : OFTEN_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public List<String> getMarryTimeList() {
        List<String> mList = new ArrayList<>(MARRY_TIME_MAP.values());
        return mList;
    }

    public List<String> getUnlimitedMarryTimeList() { return getMarryTimeList(); }

    public String getMarryTimeKey(String value) {
        for (Map.Entry<String, String> entry : MARRY_TIME_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public List<String> getHaveList() {
        List<String> mList = new ArrayList<>(HAVE_MAP.values());
        return mList;
    }

    public String getHaveKey(String value) {
        for (Map.Entry<String, String> entry : HAVE_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public String getWhether(String key) {
        return WHETHER_MAP.get(key);
    }

    public List<String> getWhetherList() {
        return new ArrayList<>(WHETHER_MAP.values());
    }

    public String getWhetherKey(String value) {
        for (Map.Entry<String, String> entry : WHETHER_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public List<String> getHealthyList() {
        return new ArrayList<>(HEALTHY_MAP.values());
    }

    public List<String> getAgreeList() {
        return new ArrayList<>(AGREE_MAP.values());
    }

    public List<String> getFaithList() {
        List<String> mList = new ArrayList<>(FAITH_MAP.values());
        return mList;
    }

    public String getFaithKey(String value) {
        for (Map.Entry<String, String> entry : FAITH_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Starts from table order 未婚, 离异, 离异无孩, 离异带孩, 离异不带孩, 丧偶 and removes the "2" label. The picker
     * then shows five entries, with 丧偶 last. getMaritalKey("离异") still resolves to "2" because the
     * table itself is untouched.
     */
    public List<String> getMaritalList() {
        List<String> mList = new ArrayList<>(MARITAL_MAP.values());
        mList.remove(MARITAL_MAP.get("2")); // 肯定会有
        return mList;
    }

    /**
     * Builds a new list from getMaritalList(), so it has the same five entries in the same order.
     */
    public List<String> getUnlimitedMaritalList() {
        List<String> list = new ArrayList<>();
        list.addAll(getMaritalList());
        return list;
    }

    public List<String> getxingzuoList() {
        List<String> mList = new ArrayList<>(XING_ZUO_MAP.values());
        return mList;
    }

    public String getXingZuoKey(String value) {
        for (Map.Entry<String, String> entry : XING_ZUO_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public String getMaritalKey(String value) {
        for (Map.Entry<String, String> entry : MARITAL_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public String getAuthKey(String value) {
        for (Map.Entry<String, String> entry : AUTH_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public List<String> getIncomeList(boolean classificationLabel) {
        List<String> mList = new ArrayList<>(INCOME_MAP.values());
        return mList;
    }

    public List<String> getIncomeListHasNone() {
        return getIncomeList(false);
    }

    public String getIncomeKey(String value, boolean classificationLabel) {
        for (Map.Entry<String, String> entry : INCOME_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Like getEducationMap, this exposes the live table that getIncome and getIncomeKey read.
     */
    public Map<String, String> getIncomeMap() {
        return INCOME_MAP;
    }

    /**
     * Filling the static tables here instead of in a static block means they stay empty until
     * getInstance() is first called. getInstance() guarantees this runs only once.
     */
    private UserProfileManager() {
        SEX_MAP.put("1", "男");
        SEX_MAP.put("2", "女");

        // Insertion order is the picker order from lowest to highest band; "50000" is also the key
        // getIncome falls back to.
        INCOME_MAP.put("50000", "10w以下");
        INCOME_MAP.put("100000", "10-20w");
        INCOME_MAP.put("200000", "20-30w");
        INCOME_MAP.put("300000", "30-40w");
        INCOME_MAP.put("400000", "40-50w");
        INCOME_MAP.put("500000", "50-100w");
        INCOME_MAP.put("1000000", "100w以上");

        // Codes are inserted as 1, 2, 4, 5, 6, 3, so list order differs from numeric order and 丧偶
        // ("3") comes last.
        MARITAL_MAP.put("1", "未婚");
        MARITAL_MAP.put("2", "离异");

        MARITAL_MAP.put("4", "离异无孩");
        MARITAL_MAP.put("5", "离异带孩");
        MARITAL_MAP.put("6", "离异不带孩");
        MARITAL_MAP.put("3", "丧偶");

        EDUCATION_MAP.put("1", "大专及以下");
        EDUCATION_MAP.put("2", "大专");
        EDUCATION_MAP.put("3", "本科");
        EDUCATION_MAP.put("4", "硕士");
        EDUCATION_MAP.put("5", "博士");

        MARRY_TIME_MAP.put(MARRY_TIME.ONE, "半年内");
        MARRY_TIME_MAP.put(MARRY_TIME.TWO, "一年内");
        MARRY_TIME_MAP.put(MARRY_TIME.THREE, "两年内");

        FAITH_MAP.put("1", "无信仰");
        FAITH_MAP.put("2", "马列主义");
        FAITH_MAP.put("3", "基督教");
        FAITH_MAP.put("4", "佛教");
        FAITH_MAP.put("5", "道教");
        FAITH_MAP.put("6", "伊斯兰教");
        FAITH_MAP.put("7", "其他");

        HAVE_MAP.put("1", "有");
        HAVE_MAP.put("2", "没有");

        WHETHER_MAP.put("1", "是");
        WHETHER_MAP.put("2", "否");

        HEALTHY_MAP.put("1", "健康");
        HEALTHY_MAP.put("2", "良好");
        HEALTHY_MAP.put("3", "一般");

        AGREE_MAP.put("1", "同意");
        AGREE_MAP.put("2", "不同意");

        OFTEN_MAP.put("1", "从不");
        OFTEN_MAP.put("2", "偶尔");
        OFTEN_MAP.put("3", "看应酬需要");
        OFTEN_MAP.put("4", "经常");

        AUTH_MAP.put("0", "不限");
        AUTH_MAP.put("1", "已认证");
        AUTH_MAP.put("2", "未认证");

        XING_ZUO_MAP.put("1", "白羊座");
        XING_ZUO_MAP.put("2", "金牛座");
        XING_ZUO_MAP.put("3", "双子座");
        XING_ZUO_MAP.put("4", "巨蟹座");
        XING_ZUO_MAP.put("5", "狮子座");
        XING_ZUO_MAP.put("6", "处女座");
        XING_ZUO_MAP.put("7", "天秤座");
        XING_ZUO_MAP.put("8", "天蝎座");
        XING_ZUO_MAP.put("9", "射手座");
        XING_ZUO_MAP.put("10", "摩羯座");
        XING_ZUO_MAP.put("11", "水瓶座");
        XING_ZUO_MAP.put("12", "双鱼座");
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once built, and the second
     * check inside the lock stops two threads from both constructing and refilling the tables.
     */
    public static UserProfileManager getInstance() {
        if (instance == null)
            synchronized (UserProfileManager.class) {
                if (instance == null)
                    instance = new UserProfileManager();
            }
        return instance;
    }
}
