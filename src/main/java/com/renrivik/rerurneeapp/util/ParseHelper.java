/*
 * Builds the paired lists that two-level pickers need: a first-level list, and a list of
 * second-level lists where entry i belongs to first-level item i. Province and city data come from
 * a JSON asset, which parseCityList turns into CityEntity trees; the city initializers then copy
 * those trees, reduce them to names, or add placeholder entries. Profession lists come from
 * string-array resources, and the age, height and weight lists are generated from fixed numeric
 * ranges. Each initializer appends to the lists it is given and never clears them, so callers
 * should pass empty lists to keep both levels index-aligned.
 */
package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.util.Log;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.CityEntity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper {

    private static final String TAG = "ParseHelper";
    /**
     * Asset read by parseTwoLevelCityList; its root must hold a "cities" array, as parseCityList
     * expects.
     */
    public static final String NAME_AREA_LEVEL_2 = "pcLevel_2.json";

    private ParseHelper() {
    }

    /**
     * 初始化二级地址选择器 列表
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityList(Context context, List<CityEntity> pList,
                                            List<List<CityEntity>> cList) {

        // Each call parses the asset again and builds new entities, so the result is not shared
        // with other callers.
        List<CityEntity> twoLevelList = parseTwoLevelCityList(context);

        pList.addAll(twoLevelList);

        for (CityEntity cityEntity : twoLevelList) {
            // Copying into a new list gives cList its own list per province, so adding to or
            // removing from it leaves the entity's cities unchanged; capacity 1 only sizes the
            // first backing array.
            List<CityEntity> cityList = new ArrayList<>(1);
            List<CityEntity> subCityList = cityEntity.getCities();
            cityList.addAll(subCityList);
            cList.add(cityList);
        }

    }

    /**
     * 初始化二级地址选择器 List<String>
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityStringList(Context context, List<String> pList,
                                                  List<List<String>> cList) {
        // Same as the four-argument form with hasNoLimit false.
        initTwoLevelCityStringList(context, pList, cList, false);
    }

    /**
     * 初始化二级地址选择器 List<String>
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityStringList(Context context, List<String> pList,
                                                  List<List<String>> cList, boolean hasNoLimit) {

        List<CityEntity> pCityList = new ArrayList<>();
        List<List<CityEntity>> cCityList = new ArrayList<>();

        // Only the province entities are used here; the city names are read straight from each
        // entity's getCities().
        initTwoLevelCityList(context, pCityList, cCityList);

        for (CityEntity cityEntity : pCityList) {
            pList.add(cityEntity.getName());

            List<String> cityList = new ArrayList<>();

            for (CityEntity subCityEntity : cityEntity.getCities()) {
                cityList.add(subCityEntity.getName());
            }
            cList.add(cityList);
        }
    }
    /**
     * 初始化二级地址选择器 List<String>，每个省份的城市列表首项为“不限”
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityStringListHasNone(Context context, List<String> pList,
                                                  List<List<String>> cList, boolean hasNoLimit) {

        List<CityEntity> pCityList = new ArrayList<>();
        List<List<CityEntity>> cCityList = new ArrayList<>();

        initTwoLevelCityList(context, pCityList, cCityList);

        for (CityEntity cityEntity : pCityList) {
            pList.add(cityEntity.getName());

            List<String> cityList = new ArrayList<>();
            // "不限" sits at index 0 of every city list, so a city picked at index k is
            // getCities().get(k - 1), while province indices are unchanged.
            cityList.add("不限");
            for (CityEntity subCityEntity : cityEntity.getCities()) {
                cityList.add(subCityEntity.getName());
            }
            cList.add(cityList);
        }
    }
    /**
     * 初始化二级地址选择器，省份和城市列表首项为“请选择”
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityStringWithSelectList(Context context, List<CityEntity> pList,
                                                            List<List<CityEntity>> cList) {

        List<CityEntity> twoLevelList = parseTwoLevelCityList(context);
        pList.addAll(twoLevelList);
        // The placeholder goes in after the copy, so pList index 0 is "请选择" and the real provinces
        // move to index 1 and up. The loop below walks pList, so it also builds a city list for
        // the placeholder.
        pList.add(0,new CityEntity("请选择"));
        for (CityEntity cityEntity : pList) {
            List<CityEntity> cityList = new ArrayList<>(1);
            List<CityEntity> subCityList = cityEntity.getCities();
            // This insert changes the entity's own city list too, so getCities() on each real
            // province also starts with "请选择"; cList then receives a copy that includes it.
            subCityList.add(0, new CityEntity("请选择"));
            cityList.addAll(subCityList);
            cList.add(cityList);
        }
    }
    /**
     * 初始化二级地址选择器 List<String>
     *
     * @param context  Context
     * @param pList    省份
     * @param cList    城市
     */
    public static void initTwoLevelCityStringList2(Context context, List<String> pList,
                                                   List<List<String>> cList) {

        // Produces the same names as initTwoLevelCityStringList called with hasNoLimit false.
        List<CityEntity> pCityList = new ArrayList<>();
        List<List<CityEntity>> cCityList = new ArrayList<>();

        initTwoLevelCityList(context, pCityList, cCityList);

        for (CityEntity cityEntity : pCityList) {
            pList.add(cityEntity.getName());

            List<String> cityList = new ArrayList<>();

            for (CityEntity subCityEntity : cityEntity.getCities()) {
                cityList.add(subCityEntity.getName());
            }
            cList.add(cityList);
        }
    }

    public static void initTwoLevelProfessionList(Context context, List<String> pList, List<List<String>> cList) {
        initTwoLevelProfessionList(context, pList, cList, false);
    }

    /**
     * 初始化二级行业职业选择器
     * @param hasNoLimit 第一级别是否有‘不限’
     */
    public static void initTwoLevelProfessionList(Context context, List<String> pList, List<List<String>> cList, boolean hasNoLimit) {
        // cList entry i is shown under pList entry i, so the twelve arrays added below match
        // jobhome only in the order they are listed.
        pList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.jobhome)));
        if (hasNoLimit) {
            // With hasNoLimit, "不限" takes pList index 0 and a one-item ["不限"] list is added to
            // cList first, so both levels shift by one together.
            pList.add(0,"不限");
            List<String> buxuan = new ArrayList<>();
            buxuan.add("不限");
            cList.add(buxuan);
        }
        // Arrays.asList gives fixed-size lists, so callers cannot add to or remove from these
        // inner lists.
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.chuanmeis)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.its)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.guanggaos)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.yunshus)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.jiaoyus)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.yinhangjinrongs)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.lvshifawus)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.yiliaos)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.gaojiguanlis)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.fuwuyes)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.zhenfus)));
        cList.add(Arrays.asList(context.getResources().getStringArray(R.array.dichanjianzhus)));
    }

    /**
     * 初始化二级年龄选择器
     */
    public static void initTwoLevelAgeRangList(List<String> pList, List<List<String>> cList) {
        // Start ages run from 20 to 69 (50 entries). Each end list holds every age above the start
        // up to 70: 20 gives 21 to 70, and 69 gives only 70, so the end is always greater than the
        // start.
        int MIN = 20;
        int MAX = 70;
        for (int i = MIN;i < MAX;i++) {
            pList.add(String.valueOf(i));
            List<String> childList = new ArrayList<>();
            for (int j = i + 1;j <= MAX;j++) {
                childList.add(String.valueOf(j));
            }
            cList.add(childList);
        }
    }

    /**
     * 初始化二级身高选择器
     */
    public static void initTwoLevelHeightRangList(List<String> pList, List<List<String>> cList) {
        // Steps of 5: starts are 140, 145 … 195 (12 entries); 140 gives ends 145 to 200, and 195
        // gives only 200.
        int MIN = 140;
        int MAX = 200;
        for (int i = MIN;i < MAX;i += 5) {
            pList.add(String.valueOf(i));
            List<String> childList = new ArrayList<>();
            for (int j = i + 5;j <= MAX;j += 5) {
                childList.add(String.valueOf(j));
            }
            cList.add(childList);
        }
    }

    /**
     * 初始化二级体重选择器
     */
    public static void initTwoLevelWeightRangList(List<String> pList, List<List<String>> cList) {
        // Starts run from 30 to 145 in steps of 5 (24 entries); 30 gives ends 35 to 150, and 145
        // gives only 150.
        int MIN = 30;
        int MAX = 150;
        for (int i = MIN;i < MAX;i += 5) {
            pList.add(String.valueOf(i));
            List<String> childList = new ArrayList<>();
            for (int j = i + 5;j <= MAX;j += 5) {
                childList.add(String.valueOf(j));
            }
            cList.add(childList);
        }

    }




    /**
     *  解析省市二级联动数据
     */
    public static List<CityEntity> parseTwoLevelCityList(Context context) {
        return parseCityList(context, NAME_AREA_LEVEL_2);
    }



    /**
     * Turns each element of the "cities" array into a province whose children come from its "City"
     * array; "-Name" and "-Code" fill name and code, and optString yields an empty string when a
     * key is absent.
     */
    private static List<CityEntity> parseCityList(Context context, String assetFileName) {

        JSONObject jsonObject = AssetUtils.loadJSONAsset(context, assetFileName);
        List<CityEntity> pCityList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.optJSONArray("cities");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pObj = jsonArray.getJSONObject(i);
                CityEntity pEntry = new CityEntity();

                pEntry.setName(pObj.optString("-Name"));
                pEntry.setCode(pObj.optString("-Code"));

                JSONArray cityArray = pObj.optJSONArray("City");
                List<CityEntity> cCityList = new ArrayList<>();

                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cObj = cityArray.getJSONObject(j);
                    CityEntity cEntry = new CityEntity();

                    cEntry.setName(cObj.optString("-Name"));
                    cEntry.setCode(cObj.optString("-Code"));
                    cCityList.add(cEntry);
                }
                pEntry.setCities(cCityList);
                pCityList.add(pEntry);
            }
        } catch (JSONException e) {
            // Any JSONException, such as an array element that is not an object, discards every
            // province parsed so far and returns an empty list, so callers get either all
            // provinces or none.
            Log.d(TAG, "城市列表 JSON 数据解析异常：" + e.getMessage());
            return new ArrayList<>(1);
        }
        return pCityList;
    }

    /**
     * 从 JSON 中解析 String 类型
     */
    public static class CityEntityStringJsonDeserializer implements JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
            // getAsString converts primitives, so 12 becomes "12". Elements with no string form,
            // such as objects or arrays, throw and are mapped to an empty string, so the whole
            // Gson parse does not fail.
            try {
                return json.getAsString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
