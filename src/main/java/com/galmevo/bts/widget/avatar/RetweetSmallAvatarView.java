package com.galmevo.bts.widget.avatar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.galmevo.bts.R;

/**
 * The small avatar beside the original author's name on the retweet screen: a 20dp avatar with a
 * 9dp badge.
 */
public class RetweetSmallAvatarView extends AvatarView {
    public RetweetSmallAvatarView(@NonNull Context context) {
        super(context);
    }

    public RetweetSmallAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RetweetSmallAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_avatar_retweet_small;
    }
}
