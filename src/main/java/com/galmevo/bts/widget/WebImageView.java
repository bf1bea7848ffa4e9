package com.galmevo.bts.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WebImageView extends SimpleDraweeView {

    // true: setImageResource loads the resource as a "res:///" uri through Fresco
    protected boolean overrideSetImageResourceMethod = true;

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebImageView(Context context) {
        this(context, null);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImagePath(String s){
        StringBuilder sb=new StringBuilder();
        sb.append("file://");
        sb.append(s);
        setImageURI(sb.toString());
    }

    @Override
    public void setImageURI(String uriString) {
        super.setImageURI(uriString);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // Runs after every string load, so it overrides any actualImageScaleType given in XML.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    /**
     * Builds its own controller instead of calling setImageURI(String), so the FIT_CENTER scale
     * type is not applied on this path. The listener may be null, in which case the image loads
     * with no callbacks.
     */
    public void setImageURI(String uriString, final OnLoadListener listener) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (listener != null) {
                    // When Fresco reports no image info, the listener is still called, with a size
                    // of 0 x 0.
                    int width = imageInfo == null ? 0 : imageInfo.getWidth();
                    int height = imageInfo == null ? 0 : imageInfo.getHeight();
                    listener.onSuccess(WebImageView.this, width, height);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(WebImageView.this, throwable);
                }
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener).setUri(uriString).build();

        setController(controller);
    }

    @Override
    public void setImageResource(int resId) {
        if (overrideSetImageResourceMethod) {
            final String uriString = "res:///" + resId;
            setImageURI(uriString);
        } else {
            super.setImageResource(resId);
        }
    }

    public interface OnLoadListener {
        void onSuccess(WebImageView imageView, int width, int height);

        void onFailure(WebImageView imageView, Throwable throwable);
    }
}
