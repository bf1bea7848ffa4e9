/*
 * Abstract avatar frame. Each subclass supplies a layout that must contain wiv_avatar and iv_v;
 * init inflates that layout into this frame and binds both views with ButterKnife. setUser passes
 * the member's avatar URI to the image view and their vtype to setVType, which picks the
 * verification badge or hides it.
 */
package com.galmevo.bts.widget.avatar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.widget.WebImageView;

public abstract class AvatarView extends FrameLayout {
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.iv_v)
    ImageView iv_v;
    /**
     * Set by subclasses; when true, setVType hides the badge and replaces the avatar with the
     * bg_circle_aaaaaa drawable.
     */
    protected boolean hideVTag;
    private MemberJson memberJson;


    public AvatarView(@NonNull Context context) {
        super(context);
        init();
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views directly to the frame. Because this
        // runs from the base constructor, before subclass fields are initialised, getLayoutId must
        // return a constant.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
    }

    public abstract int getLayoutId();

    public void setUser(MemberJson memberJson) {
        // A null member is ignored, and the previous avatar and badge stay on screen.
        if (memberJson != null) {
            this.memberJson = memberJson;
        } else {
            return;
        }
        setImageURI(memberJson.avatar);
        // The order matters: when hideVTag is set, setVType replaces the avatar that was just
        // requested.
        setVType(memberJson.vtype);
    }

    public void setImageURI(String uri) {
        wiv_avatar.setImageURI(uri);
    }

    public void setVType(int vtype) {
        if (hideVTag) {
            iv_v.setVisibility(View.INVISIBLE);
            // The placeholder is cleared so that only the circle resource shows.
            wiv_avatar.getHierarchy().setPlaceholderImage(null);
            wiv_avatar.setImageResource(R.drawable.bg_circle_aaaaaa);
        } else if (vtype == 2) {
            iv_v.setImageResource(R.drawable.ic_v);
            iv_v.setVisibility(View.VISIBLE);
        } else if (vtype == 3) {
            iv_v.setImageResource(R.drawable.ic_v_blue);
            iv_v.setVisibility(View.VISIBLE);
        } else if (vtype == 4) {
            iv_v.setImageResource(R.drawable.ic_v_talent);
            iv_v.setVisibility(View.VISIBLE);
        } else if (vtype == 5) {
            iv_v.setImageResource(R.drawable.ic_v_pivot);
            iv_v.setVisibility(View.VISIBLE);
        } else {
            iv_v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes are in pixels and are written into the badge's existing layout params.
     */
    public void setVTypeWidthHeight(int widthPx, int heightPx) {
        ViewGroup.LayoutParams layoutParams = iv_v.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        iv_v.setLayoutParams(layoutParams);
    }
}
