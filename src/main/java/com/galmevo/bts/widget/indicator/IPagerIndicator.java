/*
 * Contract for a pager indicator that follows page scroll state, offsets and selection and
 * receives title PositionData lists.
 */
package com.galmevo.bts.widget.indicator;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPositionDataProvide(List<PositionData> dataList);
}
