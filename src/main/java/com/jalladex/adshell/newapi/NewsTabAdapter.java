/*
 * Serves a fixed list of fragments as ViewPager pages, and reports zero pages when the list is
 * null.
 */
package com.jalladex.adshell.newapi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public NewsTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the visible page receives onResume, which is where
        // NewsListFragment starts its first load, so hidden tabs load when first shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Test";
    }
}
