package com.galmevo.bts.widget.ytb;

/**
 * Default player settings. getHTML writes each field as text into the page template, and no value
 * is range-checked here.
 */
public class YTParams {
    public int autoPlay = 1; // 自动播放：0关闭1开启
    public int autohide = 1; // 是否自动隐藏视频播放器控件：0始终显示控件1video开始后全部控件自动隐藏2全部播放
    public int rel = 0; // 相关视频显示：0除去同频道的其他相关视频1隐藏相关视频2显示相同频道其他视频
    public int showinfo = 0; // 显示信息：0视频开始前不显示视频信息1显示视频信息
    public String theme = "light"; // 颜色主题：dark黑底light白底
    public int modestbranding = 1; // 标志：0显示作者标识1去除作者标识
    public int loop = 1; // 循环播放：0关闭，1打开
    public int iv_load_policy = 3; // 视频加载注释：1显示视频注释3不显示视频注释
    public int fs = 0; // 不显示全屏按键
    public int enablejsapi = 1; // 启用js api
    public int disablekb = 1; // yt设备关闭键盘控制
    public int controls = 1; // yt显示播放窗口的播放器控件
    public String color = "red"; // yt进度栏颜色
    public String cc_lang_pref = "en"; // yt字幕语言
}
