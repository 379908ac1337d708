/*
 * Static helpers that build and show three kinds of picker: a province, city and district picker,
 * a one-level option list, and a year, month and day date picker. Each call builds a fresh picker,
 * shows it, and on confirm writes the choice as text into the given view. The exception is one
 * date variant, which hands the Date to the caller's listener instead. No state is kept between
 * calls.
 */
package com.renrivik.jo3.core.ui;

import android.content.Context;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerViewUtils {

    //地区选择器
    public static void  showPickerCity(final AppCompatEditText editText, Context context){

        // A new picker is built on every call. Its wheels open on the default province, city and
        // district names given here, only the province wheel wraps around, and five rows are
        // visible.
        CityPickerView mCityPickerView = new CityPickerView.Builder(context)
                .textSize(20)
                .cancelTextColor("#333333")
                .confirTextColor("#333333")
                .title("")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("南京市")
                .district("秦淮区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .build();


        mCityPickerView.show();
        mCityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String province_ = province.getName();
                String city_ = city.getName();
                String district_ = district.getName();

                // The three names are joined with hyphens, so province P, city C and district D
                // give the text "P-C-D".
                editText.setText(province_+"-"+city_+"-"+district_);
            }

            // Cancelling leaves the field's current text untouched.
            @Override
            public void onCancel() {

            }
        });
    }

    //地区选择器
    public static void  showPickerCity(final TextView editText, Context context){

        // Same picker as the AppCompatEditText overload. Java picks that overload for an
        // AppCompatEditText argument and this one for any other TextView, and both write the same
        // hyphen-joined text.
        CityPickerView mCityPickerView = new CityPickerView.Builder(context)
                .textSize(20)
                .cancelTextColor("#333333")
                .confirTextColor("#333333")
                .title("")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("南京市")
                .district("秦淮区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .build();


        mCityPickerView.show();
        mCityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province,CityBean city, DistrictBean district) {

                String province_ = province.getName();
                String city_ = city.getName();
                String district_ = district.getName();

                editText.setText(province_+"-"+city_+"-"+district_);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Shows a one-level wheel over optionItems and writes the confirmed string into editText.
     * options1 is the index into optionItems, and option2 and options3 are ignored because only
     * one level is filled.
     */
    public static void showPickerSingle(final ArrayList<String> optionItems, final AppCompatEditText editText , Context context){


        // Labels, colors and the dimmed backdrop are fixed here, and the first argument of
        // setSelectOptions makes index 0 of the list the initial choice.
        OptionsPickerView opv = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionItems.get(options1);
                editText.setText(tx);

            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0, 1)  //设置默认选中项
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .isCenterLabel(false)
                .setBackgroundId(0xa0000000) //设置外部遮罩颜色
                .build();
        // Only the first level is filled, which is why the listener reads just options1.
        opv.setPicker(optionItems);//一级选择器
        opv.show();
    }

    /**
     * Same picker, but it accepts any List and any TextView. For an ArrayList with an
     * AppCompatEditText or AppCompatTextView, Java binds to the more specific overloads instead.
     */
    public static void showPickerSingle(final List<String> optionItems, final TextView editText , Context context){


        OptionsPickerView opv = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionItems.get(options1);
                editText.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0, 1)  //设置默认选中项
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .isCenterLabel(false)
                .setBackgroundId(0xa0000000) //设置外部遮罩颜色
                .build();
        opv.setPicker(optionItems);//一级选择器
        opv.show();
    }


    /**
     * Same behaviour for an AppCompatTextView target. With an ArrayList argument, Java picks this
     * overload over the List and TextView one because both of its parameter types are more
     * specific.
     */
    public static void showPickerSingle(final ArrayList<String> optionItems, final AppCompatTextView editText , Context context){


        OptionsPickerView opv = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionItems.get(options1);
                editText.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0, 1)  //设置默认选中项
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .isCenterLabel(false)
                .setBackgroundId(0xa0000000) //设置外部遮罩颜色
                .build();
        opv.setPicker(optionItems);//一级选择器
        opv.show();
    }


    //日期选择器
    public static void showDetePickerView(final TextView editText , Context context) {
        // Opens on the current date with a selectable range from 1 January 1950 to 1 January 2000.
        // Calendar months are zero-based, so the 0 in set(1950, 0, 1) means January.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        System.currentTimeMillis();
        // set(year, month, day) changes only those fields, so both bounds keep the current time of
        // day from getInstance().
        startDate.set(1950,0,1);
        endDate.set(2000,0,1);
        // The setType flags show only the year, month and day wheels, so the hour, minute and
        // second labels are passed but their wheels stay hidden. On confirm the date is written as
        // yyyy-MM-dd through DateToStr.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                editText.setText(DateToStr(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setCancelColor(0xff000000)
                .setTitleBgColor(0xffffffff)
                .setBgColor(0xffffffff)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    //日期选择器
    public static void showDetePickerView(Context context , OnTimeSelectListener onTimeSelectListener) {
        // Same range and look as the TextView variant, but the chosen Date goes straight to the
        // caller's listener instead of being formatted into a view.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        System.currentTimeMillis();
        startDate.set(1950,0,1);
        endDate.set(2000,0,1);
        // The caller's listener receives the raw Date, so any formatting, for example with
        // DateToStr, is left to it.
        TimePickerView pvTime = new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setCancelColor(0xff000000)
                .setTitleBgColor(0xffffffff)
                .setBgColor(0xffffffff)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * Formats with pattern yyyy-MM-dd in the default time zone, so 7 March 1985 gives
     * "1985-03-07". A new SimpleDateFormat is made on each call, so no instance of that
     * non-thread-safe class is shared between threads.
     */
    public static  String DateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String str = format.format(date);
        return str;
    }
}
