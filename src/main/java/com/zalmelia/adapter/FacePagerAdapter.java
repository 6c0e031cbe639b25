/*
 * Supplies a ViewPager with a single page, handing the fragment manager a new FacePNGFragment
 * whenever it asks getItem for that page.
 */
package com.zalmelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmelia.ui.fragment.FacePNGFragment;

public class FacePagerAdapter extends FragmentPagerAdapter {

    public FacePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new FacePNGFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
