package com.galmevo.bts.widget.indicator;

/**
 * IPagerTitleView是一个单独的指示器标题控件。具体是什么由你决定，只需要实现几个接口回调即可
 */
public interface IPagerTitleView {
    // 这个View未被选中时如何显示，通常是调用View.setSelected(false)
    void onDeselected(int index, int totalCount);

    // 这个View被选中时如何显示，通常是调用View.setSelected(true)，或其他使你的样式变化的逻辑均可
    void onSelected(int index, int totalCount);

    /**
     * 这个View进入屏幕坐标时如何显示，通常leftToRight=true是从左往右进入，leftToRight=false是从右往左进入
     * @param index 自身在列表中的索引值
     * @param totalCount 列表数目
     * @param enterPercent 该值范围[0.0-1.0]，该值只是一个参考值，具体实现看需求
     * @param leftToRight true表示从左往右移动，false表示从右往左移动
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 这个View离开屏幕坐标时如何显示，通常leftToRight=true是从左往右离开，leftToRight=false是从右往左离开
     * @param index 自身在列表中的索引值
     * @param totalCount 列表数目
     * @param leavePercent 该值范围[0.0-1.0]，该值只是一个参考值，具体实现看需求
     * @param leftToRight true表示从左往右移动，false表示从右往左移动
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
