/*
 * Runs a three-page birthday picker in which the year, month and day pages sit in a ViewPager
 * under a MagicIndicator tab strip and report each choice back as an EventBus
 * MessageEventSelectBirthday. onMessageEvent stores the value in year, month or day, pushes it
 * back into the matching page, redraws the tab titles and moves the pager forward one page. A day
 * choice on the last page calls next instead. next builds a zero-padded year-month-day string into
 * the profile bean taken from the arguments and opens the height step. Changing the year or month
 * clears the day.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.adapter.ScaleTransitionPagerTitleView;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.views.ChildBirthdayDayDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.views.ChildBirthdayMonthDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.views.ChildBirthdayYearDelegate;
import com.renrivik.rerurneeapp.event.MessageEventSelectBirthday;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetBirthdayDelegate extends LeftDelegate {

    /**
     * Profile carried between sign-up steps; read from the "user" argument in onBindView and given
     * its birthday in next.
     */
    RegUserProfileBean userProfileBean;



    @BindView(R.id.magic_indicator4)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Kept as fields so event handling can push new selections into each page; null until
     * initDatas runs.
     */
    ChildBirthdayYearDelegate yearDelegate;
    ChildBirthdayMonthDelegate monthDelegate;
    ChildBirthdayDayDelegate dayDelegate;
    /**
     * Filled with the initial values; its size of three sets the tab count, while the tab text
     * itself comes from getSelectedText.
     */
    ArrayList<String> titleDatas = null;
    ArrayList<LeftDelegate> delegates = null;
    CommonNavigatorAdapter mNavigatorAdapter;

    /**
     * Current selections as the pages report them, empty until chosen; getSelectedText and next
     * read these.
     */
    String year = "";
    String month = "";
    String day = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, so it can touch the pager and indicator directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventSelectBirthday event) {
        String v = event.value;
        // Type 1 is year, 2 is month and 3 is day; any other type changes nothing but still
        // refreshes the tabs.
        switch (event.type) {
            case 1:
                year = v;
                updateDay();
                if (yearDelegate != null) {
                    yearDelegate.selectYear(year);
                }
                // Each case passes its own type, which is also the index of the following page, so
                // year lands on the month page and month (2) lands on the day page.
                switchNextItem(1);
                break;
            case 2:
                month = v;
                updateDay();
                if (monthDelegate != null) {
                    monthDelegate.selectMonth(month);
                }
                switchNextItem(2);
                break;
            case 3:
                day = v;
                if (dayDelegate != null) {
                    dayDelegate.selectDay(year, month, day);
                }
                switchNextItem(3);
                break;
            default:
                break;
        }
        updateIndicator();
    }

    /**
     * The day page's choices depend on year and month, so a new year or month empties day and
     * hands the day page the new pair with no day chosen.
     */
    private void updateDay() {
        day = "";
        if (dayDelegate != null) {
            dayDelegate.selectDay(year, month, day);
        }
    }

    /**
     * delegates holds three pages, so 1 and 2 move the pager, while 3, sent after a day is picked,
     * falls through to next.
     */
    private void switchNextItem(int currentItem) {
        if (currentItem < delegates.size()) {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentItem);
            }
        } else {
            next();
        }
    }

    /**
     * Pads a one-character month or day with a leading zero, so year 1990, month 3 and day 15 give
     * 1990-03-15; an empty part pads to just 0.
     */
    private void next() {
        String currentMonth = month;
        if (month != null && month.length() < 2) {
            currentMonth = "0" + month;
        }
        String currentDay = day;
        if (day != null && day.length() < 2) {
            currentDay = "0" + day;
        }
        userProfileBean.birthday = year + "-" + currentMonth + "-" + currentDay;
        LogUtil.e("devA", "birthday:" + userProfileBean.birthday);
        // Splitting the joined string is how missing parts are found: an empty year leaves the
        // first part empty.
        String[] birthdayArray = userProfileBean.birthday.split("-");
        Log.e("DVB", "" + birthdayArray);
        if (TextUtils.isEmpty(birthdayArray[0])) {
            toast("请选择年份");
            return;
        } else if (TextUtils.equals(birthdayArray[1], "0")) {
            // an empty month was padded to "0"
            toast("请选择月份");
            return;
        }

        // Only reached with a year and month set; the filled bean travels on to the height step.
        start(SetHeightDelegate.newInstance(userProfileBean));
    }


    /**
     * Redraws the tabs, whose titles getTitleView rebuilds from the current year, month and day.
     */
    private void updateIndicator() {
        if (mNavigatorAdapter != null) {
            mNavigatorAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public Object setLayout() {
        return R.layout.delegate_set_birthday;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        try {
            // If the arguments are missing, the exception is swallowed and userProfileBean stays
            // null.
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception ignored) {
        }
        // initDatas must run before initMagicIndicator, which binds the indicator to the pager
        // adapter set up there.
        initDatas();
        initTopBar();
        initMagicIndicator();

    }


    private void initDatas() {
        titleDatas = new ArrayList<>();
        titleDatas.add(year);
        titleDatas.add(month);
        titleDatas.add(day);
        delegates = new ArrayList<>();
        yearDelegate = ChildBirthdayYearDelegate.newInstance(year);
        delegates.add(yearDelegate);
        monthDelegate = ChildBirthdayMonthDelegate.newInstance(month);
        delegates.add(monthDelegate);
        // All three pages start from the fields, which are empty on the first bind.
        dayDelegate = ChildBirthdayDayDelegate.newInstance(year, month, day);
        delegates.add(dayDelegate);
        viewPager.setAdapter(new ExamplePagerAdapter(getChildFragmentManager(), titleDatas, delegates));
        // A limit of three keeps every one of the three pages retained while the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
    }


    /**
     * Styles the back button white; this works only after binding, since topbarBack is a bound
     * view.
     */
    private void initTopBar() {
        topbarBack.setTextColor(Color.WHITE);
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon, 0, 0, 0);
    }

    private void initMagicIndicator() {
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleDatas == null ? 0 : titleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Tab text is the current selection plus its unit character, so an unchosen month
                // shows only the unit.
                simplePagerTitleView.setText(getSelectedText(index));
                simplePagerTitleView.setTextSize(18);
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMinScale(1.0f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.common_black_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.common_blue_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps straight to that page without going through the
                        // event flow.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.common_blue_color));
                return indicator;
            }
        };

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(mNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // Forwards pager scrolls and page changes to the indicator so the underline follows the
        // pages.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Indexes 0, 1 and 2 match the year, month and day pages; any other index gives an empty
     * title.
     */
    private String getSelectedText(int index) {
        if (index == 0) {
            return year + "年";
        } else if (index == 1) {
            return month + "月";
        } else if (index == 2) {
            return day + "日";
        }
        return "";

    }

    /**
     * Stores the profile under the "user" key that onBindView reads back.
     */
    public static SetBirthdayDelegate newInstance(RegUserProfileBean user) {
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        SetBirthdayDelegate delegate = new SetBirthdayDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @OnClick({R.id.topbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @BindView(R.id.topbar_back)
    TextView topbarBack;
}
