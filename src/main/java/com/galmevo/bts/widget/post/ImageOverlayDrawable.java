/*
 * Paints a flag icon over the area given by its bounds, choosing icon and placement from the type
 * passed to the constructor. Type 1 puts a 30dp square icon flush in the bottom-right corner,
 * types 2 and 4 put a 35dp square icon in the center, and any other type draws nothing. Each icon
 * is fetched from SkinCompatResources on every draw call rather than kept in a field, and its
 * bounds are set right before it is drawn onto the canvas.
 */
package com.galmevo.bts.widget.post;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Draws a type-specific flag icon (long image, GIF, video) over an image.
 */
public class ImageOverlayDrawable extends Drawable {
    private final static int LONG_PIC_MARGIN_BOTTOM = UIUtils.dpToPx(7);
    private final static int LONG_PIC_MARGIN_RIGHT = UIUtils.dpToPx(8);
    private final static int LONG_PIC_WIDTH = UIUtils.dpToPx(32);
    private final static int LONG_PIC_HEIGHT = UIUtils.dpToPx(18);
    private final static int LONG_PIC_TEXT_SIZE = UIUtils.dpToPx(10);
    private final static int LONG_PIC_ROUND = UIUtils.dpToPx(5);
    private final static int SINGLE_VIDEO_TIP_TEXTSIZE = UIUtils.dpToPx(12);
    /**
     * Fixed at construction; only the values 1, 2 and 4 lead to anything being drawn.
     */
    private int imageType;
    private int playCnt;
    private int danmuCnt;
    private long duration;

    public ImageOverlayDrawable(int type){
        this.imageType = type;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int left = getBounds().left;
        int right = getBounds().right;
        int top = getBounds().top;
        int bottom = getBounds().bottom;
        UIUtils.dpToPx(4);
        if (imageType == 1) {
        	// long image: icon in the bottom-right corner
        	Drawable longIcon = SkinCompatResources.getInstance().getDrawable(R.drawable.ic_long_image);
        	int w = UIUtils.dpToPx(30);
        	int h = w;
        	// The icon's right and bottom edges coincide with the drawable's bounds, so it sits in
        	// the corner with no margin.
        	longIcon.setBounds(right - w, bottom - h, right, bottom);
        	longIcon.draw(canvas);
        }else if (imageType == 2) {
        	// GIF: icon centered
        	Drawable gifIcon = SkinCompatResources.getInstance().getDrawable(R.drawable.ic_gif2_flag);
        	int w = UIUtils.dpToPx(35);
        	int h = w;
        	// Centers the square in the bounds: with left 10, right 210 and w 100, the icon spans
        	// (200-100)/2+10 = 60 to (200+100)/2+10 = 160; adding left and top keeps this correct
        	// when the bounds do not start at zero.
        	gifIcon.setBounds((right - left - w) / 2 + left, (bottom - top - h) / 2 + top,
        			(right - left + w) / 2 + left, (bottom - top + h) / 2 + top);
        	gifIcon.draw(canvas);
        }else if (imageType == 4) {
        	// single video: play icon centered
        	Drawable videoPlay = SkinCompatResources.getInstance().getDrawable(R.drawable.ic_video_play);
        	int w = UIUtils.dpToPx(35);
        	int h = w;
        	videoPlay.setBounds((right - left - w) / 2 + left, (bottom - top - h) / 2 + top,
        			(right - left + w) / 2 + left, (bottom - top + h) / 2 + top);
        	videoPlay.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setPlayCnt(int playCnt) {
        this.playCnt = playCnt;
    }

    public void setDanmuCnt(int danmuCnt) {
        this.danmuCnt = danmuCnt;
    }
    
    public void setDuration(long duration) {
		this.duration = duration;
	}
}
