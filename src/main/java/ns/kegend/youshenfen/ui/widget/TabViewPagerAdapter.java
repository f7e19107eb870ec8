/*
 * Adapter behind a ViewPager of fixed pages. The constructor keeps both lists as given, without
 * copying; the page count comes from the fragment list, so the title list must be at least as
 * long.
 */
package ns.kegend.youshenfen.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments. Page i is titled titles.get(i), which a TabLayout set up with
 * the pager shows as its tab text.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public TabViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page here only when its FragmentManager holds no
        // fragment for that position yet, so the list's fragment is reused once added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
