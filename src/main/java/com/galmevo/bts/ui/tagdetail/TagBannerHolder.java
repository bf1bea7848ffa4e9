/*
 * Runs an auto-scrolling banner on a given ViewPager. initBanner fills the pager, sizes it to a
 * 5:1 strip of screen width and, with two or more items, starts a loop that reposts itself. The
 * holder also listens for page changes, so a recent page change delays the next automatic advance.
 * onDestroy must be called to stop the loop.
 */
package com.galmevo.bts.ui.tagdetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.utils.UIUtils;

import java.util.List;

public class TagBannerHolder implements ViewPager.OnPageChangeListener {


    private Context mContext;
    private TagBannerAdapter bannerAdapter;
    private int bannerSize;


    private static final int BANNER_LOOP_TIME = 3000;
    /**
     * Time of the latest page selection, by swipe or by the loop; it starts at 0, so the first
     * tick always advances.
     */
    private long lastTime;
    private ViewPager banner_viewpager;

    public TagBannerHolder(Context context, ViewPager viewPager) {
        mContext = context;
        banner_viewpager = viewPager;
        banner_viewpager.addOnPageChangeListener(this);
    }


    public void initBanner(List<BannerJson> list) {
        if (list != null && !list.isEmpty()) {
            banner_viewpager.setVisibility(View.VISIBLE);
            bannerAdapter = new TagBannerAdapter(list);
            banner_viewpager.setAdapter(bannerAdapter);
            bannerSize = list.size();

            //改变viewPager尺寸
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner_viewpager.getLayoutParams();
            int width = UIUtils.getScreenWidth();
            layoutParams.width = width;
            // A 1080 px wide screen gives a 1080 x 216 px banner. The cast needs the pager's
            // parent to be a LinearLayout.
            layoutParams.height = (int) ((float) width / (float) 5);
            banner_viewpager.setLayoutParams(layoutParams);
            //少于两张时不自动滚动
            if (bannerSize > 1) {
                banner_viewpager.postDelayed(bannerLoopRunnable, BANNER_LOOP_TIME);
            }
        } else {
            banner_viewpager.setVisibility(View.GONE);
        }

    }



    /**
     * Each tick moves to the next page, wrapping from the last back to 0, unless a page was
     * selected in the last 3000 ms; a swipe 1000 ms before the tick makes it skip. If the body
     * throws, the trace is printed and no further tick is posted.
     */
    private Runnable bannerLoopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long gapTime = System.currentTimeMillis() - lastTime;
                if (gapTime > BANNER_LOOP_TIME) {
                    int currentItem = banner_viewpager.getCurrentItem();
                    if (currentItem == bannerAdapter.getCount() - 1) {
                        currentItem = 0;
                    } else {
                        currentItem++;
                    }
                    banner_viewpager.setCurrentItem(currentItem);
                }
                banner_viewpager.postDelayed(this, BANNER_LOOP_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Removing the callback is the only thing that ends the loop.
     */
    public void onDestroy() {
        if (null != banner_viewpager) {
            banner_viewpager.removeCallbacks(bannerLoopRunnable);
        }
    }
}
