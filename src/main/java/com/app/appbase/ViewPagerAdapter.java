/*
 * Stores fragments and tab titles in two lists that addFragment fills together, so a position
 * picks matching entries from both and pages appear in the order they were added.
 */
package com.app.appbase;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept in step with titles; an index past the end throws.
     */
    private final List<AppBaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(AppBaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public AppBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
