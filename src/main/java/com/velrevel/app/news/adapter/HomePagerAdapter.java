/*
 * Pages through sub-channels, each a pair of display name and numeric id, creating one
 * NewsFragment per page with both values in its arguments. The name is the tab title and the id is
 * the item id, so FragmentPagerAdapter tags and reuses fragments by channel id rather than by
 * position. findFragment rebuilds that tag to reach an already-added fragment, using the container
 * saved in startUpdate.
 */
package com.velrevel.app.news.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.ViewGroup;

import com.velrevel.app.news.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setSubChannels supplies a list.
     */
    List<Pair<String, Integer>> subChannels;
    FragmentManager fragmentManager;
    ViewGroup container;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        subChannels = new ArrayList<>();
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        this.container = container;
    }

    @Override
    public Fragment getItem(int position) {
        Log.e(getClass().getSimpleName(), "getItem(" + position);

        NewsFragment fragment = new NewsFragment();
        Pair<String, Integer> pair = subChannels.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("news_sub_id", pair.second);
        bundle.putString("news_sub_name", pair.first);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subChannels.get(position).first;
    }

    @Override
    public int getCount() {
        return subChannels.size();
    }

    public void setSubChannels(List<Pair<String, Integer>> subChannels) {
        // Keeps the caller's list itself, not a copy.
        this.subChannels = subChannels;
    }

    public
    @Nullable
    Fragment findFragment(int index) {
        long id = getItemId(index);
        // Must run after startUpdate, because container is null before then. Container id 7 and
        // channel id 12 give "android:switcher:7:12".
        String name = makeSwitcherTag(container.getId(), id);
        return fragmentManager.findFragmentByTag(name);
    }

    // Same tag format FragmentPagerAdapter uses for the fragments it adds
    private static String makeSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public long getItemId(int position) {
        // The Integer id is unboxed and widened to long, and two channels with the same id map to
        // the same fragment tag.
        return subChannels.get(position).second;
    }
}
