// Stand-in for CityPickerView (com.lljjcoder.city_20170724.CityPickerView): a bottom dialog with a
// province wheel and a linked city wheel, filled from the app's asset pcLevel_2.json. That file has
// no district level, so the picked DistrictBean has an empty name.
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private static final String AREA_ASSET = "pcLevel_2.json";

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = 0xFF000000;
        private String title = "";
        private String cancelTextColor = "#333333";
        private String confirmTextColor = "#333333";
        private int backgroundPop = 0xA0000000;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int itemPadding;
        /**
         * This is stored but never read, because a platform NumberPicker always shows its own
         * fixed number of rows, while the library's wheels show this many items.
         */
        private int visibleItemsCount = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /**
         * This is stored but never used, and districtCyclic is the same. The picker here has no
         * district wheel, while the library's picker shows a third wheel for districts and
         * preselects this one.
         */
        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }

    private final Builder mBuilder;
    private final List<String> mProvinces = new ArrayList<>();
    private final List<List<String>> mCities = new ArrayList<>();
    private OnCityItemClickListener mListener;
    private Dialog mDialog;
    private NumberPicker mProvinceWheel;
    private NumberPicker mCityWheel;

    private CityPickerView(Builder builder) {
        mBuilder = builder;
        loadAreas(builder.context);
    }

    private void loadAreas(Context context) {
        try (InputStream in = context.getAssets().open(AREA_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            JSONArray provinces = new JSONObject(out.toString("UTF-8")).getJSONArray("cities");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                mProvinces.add(province.getString("-Name"));
                List<String> cities = new ArrayList<>();
                JSONArray cityArray = province.optJSONArray("City");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    cities.add(cityArray.getJSONObject(j).getString("-Name"));
                }
                mCities.add(cities);
            }
        } catch (IOException | JSONException e) {
            mProvinces.clear();
            mCities.clear();
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    private Dialog createDialog() {
        Context context = mBuilder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, "取消", Color.parseColor(mBuilder.cancelTextColor));
        TextView title = barText(context, mBuilder.title, mBuilder.textColor);
        TextView confirm = barText(context, "确定", Color.parseColor(mBuilder.confirmTextColor));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        mProvinceWheel = wheel(context, wheels, mBuilder.provinceCyclic);
        mCityWheel = wheel(context, wheels, mBuilder.cityCyclic);
        root.addView(wheels);
        int provinceIndex = Math.max(0, mProvinces.indexOf(mBuilder.province));
        setItems(mProvinceWheel, mProvinces, provinceIndex);
        setItems(mCityWheel, citiesOf(provinceIndex), Math.max(0, citiesOf(provinceIndex).indexOf(mBuilder.city)));
        mProvinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> setItems(mCityWheel, citiesOf(newVal), 0));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(Color.alpha(mBuilder.backgroundPop) / 255f);
        }
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null && !mProvinces.isEmpty()) {
                int p = mProvinceWheel.getValue();
                List<String> cities = citiesOf(p);
                String cityName = cities.isEmpty() ? "" : cities.get(mCityWheel.getValue());
                mListener.onSelected(new ProvinceBean(mProvinces.get(p)), new CityBean(cityName), new DistrictBean(""));
            }
        });
        return dialog;
    }

    private List<String> citiesOf(int provinceIndex) {
        return provinceIndex < mCities.size() ? mCities.get(provinceIndex) : new ArrayList<>();
    }

    private TextView barText(Context context, String text, int color) {
        TextView tv = new TextView(context);
        int padding = dp(context, 14);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setPadding(0, dp(context, mBuilder.itemPadding), 0, dp(context, mBuilder.itemPadding));
        // Below Android 10 the builder's text size and colour are not applied, since NumberPicker
        // only has these setters from API 29, while the library's own wheels use them on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mBuilder.textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static void setItems(NumberPicker wheel, List<String> items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        wheel.setValue(Math.min(selected, wheel.getMaxValue()));
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
