/*
 * Shows a four-page swipeable guide. Once the view is bound, it sets the title, hides the top bar
 * button and gives a ViewPager an adapter that inflates one image page per drawable in a fixed
 * list. The back arrow hands navigation back to the activity.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import java.util.ArrayList;

public class NewerGuideDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.topbar_btn)
    Button topbarBtn;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;


    @Override
    public Object setLayout() {
        return R.layout.delegate_newer_guide;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        topbarTitle.setText("新手指南");
        topbarBtn.setVisibility(View.GONE);

        initBanner();
    }

    private void initBanner() {
        // The drawable list is final so the anonymous adapter can read it, and its size is the
        // page count.
        final ArrayList<Integer> INTEGERS = new ArrayList<>();
        INTEGERS.add(R.drawable.app_guide_1);
        INTEGERS.add(R.drawable.app_guide_2);
        INTEGERS.add(R.drawable.app_guide_3);
        INTEGERS.add(R.drawable.app_guide_4);

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return INTEGERS.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Pages are the inflated views themselves, so an identity comparison is enough.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without a parent, then added by hand; the same view is returned as the
                // page key.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.app_banner_item, null);
                ImageView banner_iv = view.findViewById(R.id.banner_iv);
                banner_iv.setImageResource(INTEGERS.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the exact view added in instantiateItem, so pages leaving the pager's
                // kept range are dropped.
                container.removeView((View) object);
            }
        };

        bannerViewpager.setAdapter(adapter);

    }


    @OnClick(R.id.topbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                // Back goes through the activity's back handling rather than closing this page
                // directly.
                getActivity().onBackPressed();
                break;
        }
    }
}
