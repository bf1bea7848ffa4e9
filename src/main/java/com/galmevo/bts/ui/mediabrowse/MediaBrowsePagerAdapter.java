/*
 * Supplies one fragment per ImageJson by type: 1 gives GifBrowseFragment, 2 gives
 * GifVideoBrowseFragment and any other value gives ImageBrowseFragment. As a
 * FragmentStatePagerAdapter it keeps only nearby pages' fragments alive and restores others from
 * saved state.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmevo.bts.json.ImageJson;

import java.util.List;

public class MediaBrowsePagerAdapter extends FragmentStatePagerAdapter {
  private List<ImageJson> imgs;

  public MediaBrowsePagerAdapter(FragmentManager fm, List<ImageJson> imgs) {
    super(fm);
    // The list is kept by reference; the page count is read from it on each getCount call.
    this.imgs = imgs;
  }

  public MediaBrowsePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {

    return imgs.get(position).type == 1 ?
        GifBrowseFragment.newInstance(imgs.get(position))
        : imgs.get(position).type == 2 ?
            GifVideoBrowseFragment.newInstance(imgs.get(position))
            : ImageBrowseFragment.newInstance(imgs.get(position));
  }

  @Override
  public int getCount() {
    return imgs.size();
  }
}
