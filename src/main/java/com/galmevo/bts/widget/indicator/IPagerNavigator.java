/*
 * Contract for a navigator that a host attaches and detaches and that receives page scroll,
 * selection and data-change events.
 */
package com.galmevo.bts.widget.indicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void notifyDataSetChanged();
}
