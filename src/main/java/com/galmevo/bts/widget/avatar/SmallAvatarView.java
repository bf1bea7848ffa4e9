/*
 * AvatarView backed by layout_avatar_small. setSmall switches between a compact size, with a 24dp
 * avatar and a 13dp badge, and a 32dp avatar.
 */
package com.galmevo.bts.widget.avatar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class SmallAvatarView extends AvatarView {
    public SmallAvatarView(@NonNull Context context) {
        super(context);
    }

    public SmallAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_avatar_small;
    }

    public void setSmall(boolean small) {
        if (small) {
            // The cast requires FrameLayout params, which the view has when it is a direct child
            // of this FrameLayout.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) wiv_avatar.getLayoutParams();
            layoutParams.width = UIUtils.dpToPx(24);
            // Height copies width, so the avatar stays square.
            layoutParams.height = layoutParams.width;
            wiv_avatar.setLayoutParams(layoutParams);
            layoutParams = (LayoutParams) iv_v.getLayoutParams();
            layoutParams.width = UIUtils.dpToPx(13);
            layoutParams.height = layoutParams.width;
            iv_v.setLayoutParams(layoutParams);
        } else {
            // This branch resizes only the avatar. The badge keeps any 13dp size set by an earlier
            // setSmall(true), so switching back does not restore its size from the layout.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) wiv_avatar.getLayoutParams();
            layoutParams.width = UIUtils.dpToPx(32);
            layoutParams.height = layoutParams.width;
            wiv_avatar.setLayoutParams(layoutParams);
        }
    }
}
