/*
 * Hosts the two chat-code lists as pages of a ViewPager under a top bar with a title and a back
 * button. initDatas builds matching title and page lists, where position 0 is the type 2 list and
 * position 1 the type 1 list. The left and right buttons move the pager to those positions, and a
 * page-change listener restyles the two buttons to mark the selected page.
 */
package com.renrivik.rerurneeapp.delegates.message.weixinlist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import java.util.ArrayList;

public class WeiXinListDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.left_btn)
    Button leftBtn;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Index-aligned with delegates: each title belongs to the page at the same position.
     */
    ArrayList<String> titleDatas = null;
    ArrayList<LeftDelegate> delegates = null;

    @Override
    public Object setLayout() {
        return R.layout.delegate_weixinlist;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        topbarTitle.setText("微信下载记录");
        initDatas();
        initMagicIndicator();
    }

    private void initDatas() {
        titleDatas = new ArrayList<>();
        delegates = new ArrayList<>();
        titleDatas.add("谁下载过我的微信");
        titleDatas.add("我下载过谁的微信");

        delegates.add(WeiXinListChildDelegate.newInstance(2));
        delegates.add(WeiXinListChildDelegate.newInstance(1));
        // The child fragment manager is used because the pages are nested fragments of this one.
        viewPager.setAdapter(new ExamplePagerAdapter(getChildFragmentManager(), titleDatas, delegates));

    }

    private void initMagicIndicator() {

        // changeSelectBtn is called only from onPageSelected, so until the first page change the
        // buttons keep the look set in the layout.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeSelectBtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 marks the left button as selected; any other position marks the right one.
     */
    private void changeSelectBtn(int position) {
        if (position == 0) {
            leftBtn.setTextColor(Color.WHITE);
            leftBtn.setBackgroundResource(R.drawable.wx_left_btn_bg_selected);
            rightBtn.setTextColor(getResources().getColor(R.color.wx_green_color));
            rightBtn.setBackgroundResource(R.drawable.wx_right_btn_bg_unselect);
        } else {
            leftBtn.setTextColor(getResources().getColor(R.color.wx_green_color));
            leftBtn.setBackgroundResource(R.drawable.wx_left_btn_bg_unselect);
            rightBtn.setTextColor(Color.WHITE);
            rightBtn.setBackgroundResource(R.drawable.wx_right_btn_bg_selected);
        }
    }

    private void selectItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Each tab button sets the pager position, and the resulting page change restyles the buttons
     * through the listener.
     */
    @OnClick({R.id.topbar_back, R.id.left_btn, R.id.right_btn})
    public void onViewClicked(View view) {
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
