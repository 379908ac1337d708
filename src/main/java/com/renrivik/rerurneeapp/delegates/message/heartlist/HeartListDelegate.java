/*
 * Hosts the two likes lists as pages of a ViewPager under the title 心动列表, with two buttons working
 * as tabs. The pager holds a type 1 and a type 2 HeartListChildDelegate, each with its own topbar
 * hidden. Button clicks set the current page, and every page change restyles the buttons, so the
 * button colours follow swipes as well as clicks.
 */
package com.renrivik.rerurneeapp.delegates.message.heartlist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import java.util.ArrayList;

public class HeartListDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.left_btn)
    Button leftBtn;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Parallel lists: titleDatas at each index labels the page in delegates at the same index. The
     * buttons and changeSelectBtn use those same indexes.
     */
    ArrayList<String> titleDatas = null;
    ArrayList<LeftDelegate> delegates = null;

    @Override
    public Object setLayout() {
        return R.layout.delegate_heartlist;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarTitle.setText("心动列表");
        initDatas();
        initMagicIndicator();
    }

    private void initDatas() {
        titleDatas = new ArrayList<String>();
        delegates = new ArrayList<LeftDelegate>();

        titleDatas.add("我喜欢了谁");
        titleDatas.add("谁喜欢了我");


        delegates.add(HeartListChildDelegate.newInstance(1, false));
        delegates.add(HeartListChildDelegate.newInstance(2, false));
        // Uses the child fragment manager because the pages are fragments nested inside this
        // delegate.
        viewPager.setAdapter(new ExamplePagerAdapter(getChildFragmentManager(), titleDatas, delegates));
    }

    private void initMagicIndicator() {
        // Only onPageSelected does work, so the buttons are restyled when a page becomes selected
        // rather than while it scrolls.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                changeSelectBtn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Index 0 marks the left button selected (white text, selected background) and the right one
     * unselected; any other index does the reverse.
     */
    private void changeSelectBtn(int index) {
        if (index == 0) {
            leftBtn.setTextColor(Color.WHITE);
            leftBtn.setBackgroundResource(R.drawable.yk_left_btn_bg_selected);
            rightBtn.setTextColor(getResources().getColor(R.color.common_red_color));
            rightBtn.setBackgroundResource(R.drawable.yk_right_btn_bg_unselect);
        } else {
            leftBtn.setTextColor(getResources().getColor(R.color.common_red_color));
            leftBtn.setBackgroundResource(R.drawable.yk_left_btn_bg_unselect);
            rightBtn.setTextColor(Color.WHITE);
            rightBtn.setBackgroundResource(R.drawable.yk_right_btn_bg_selected);
        }
    }

    private void selectItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @OnClick({R.id.topbar_back, R.id.left_btn, R.id.right_btn})
    public void onViewClicked(View view) {
        // left_btn and right_btn map to pages 0 and 1. Moving to a different page fires
        // onPageSelected, which restyles the buttons.
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.left_btn:
                selectItem(0);
                break;
            case R.id.right_btn:
                selectItem(1);
                break;
        }
    }
}
