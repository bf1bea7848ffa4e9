/*
 * Feeds a ViewPager one PostImageBrowseFragment per ImageJson, building each page on demand from
 * the list and post given to the three-argument constructor; the one-argument constructor leaves
 * both unset.
 */
package com.galmevo.bts.ui.post.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class PostBrowsePagerAdapter extends FragmentStatePagerAdapter {
    private List<ImageJson> list;
    private PostJson mPost;

    public PostBrowsePagerAdapter(FragmentManager fm, List<ImageJson> list, PostJson post) {
        super(fm);
        this.list = list;
        this.mPost = post;
    }

    public PostBrowsePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The state adapter calls this only when it has no saved fragment for the position, so each
     * call constructs a fresh page.
     */
    @Override
    public Fragment getItem(int position) {
        if (list.get(position).type == 1) {
            return PostImageBrowseFragment.newInstance(list.get(position), mPost);
        } else if (list.get(position).type == 2) {
            return PostImageBrowseFragment.newInstance(list.get(position), mPost);
        } else {
            return PostImageBrowseFragment.newInstance(list.get(position), mPost);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
