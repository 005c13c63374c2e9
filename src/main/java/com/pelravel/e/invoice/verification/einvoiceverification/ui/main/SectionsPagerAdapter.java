/*
 * Feeds a view pager three fragments whose texts are the main, base and JWT values passed to the
 * constructor, in that order. Each page's title comes from the matching tab string. One position
 * indexes both arrays, so TAB_TITLES and mValues must stay the same length.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelravel.e.invoice.verification.R;

/**
 * Three pages, one for each value, titled from the tab_text strings.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    private final Context mContext;
    private final String[] mValues;

    public SectionsPagerAdapter(Context context, FragmentManager fm, String mainValue, String baseValue, String jwtValue) {
        // This behavior leaves off-screen fragments at STARTED, so only the visible page is
        // resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
        mValues = new String[]{mainValue, baseValue, jwtValue};
    }

    @Override
    public Fragment getItem(int position) {
        // The adapter calls this only when the fragment manager has no fragment for a position
        // yet. Existing pages are reused, so showing changed values needs a new adapter.
        return PlaceholderFragment.newInstance(mValues[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
