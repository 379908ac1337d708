package com.renrivik.rerurneeapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import java.util.ArrayList;

/**
 * Pages of child delegates with a title each. titles and delegates are used as given, so they
 * must have the same size.
 */
public class ExamplePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> mTitles;
    private final ArrayList<LeftDelegate> mDelegates;

    public ExamplePagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<LeftDelegate> delegates) {
        // The pages learn that they are shown through setUserVisibleHint, as the delegates expect.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mTitles = titles;
        this.mDelegates = delegates;
    }

    @Override
    public Fragment getItem(int position) {
        return mDelegates.get(position);
    }

    @Override
    public int getCount() {
        return mDelegates == null ? 0 : mDelegates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null || position >= mTitles.size() ? null : mTitles.get(position);
    }
}
