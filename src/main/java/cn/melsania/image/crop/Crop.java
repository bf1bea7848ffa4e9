package cn.melsania.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

/**
 * Image cropping with uCrop's UCropActivity. The result comes back to the activity's
 * onActivityResult with request code UCrop.REQUEST_CROP (69); read it with getOutput.
 */
public class Crop {

    /**
     * Crops source into destination at an aspect of outputX:outputY, at most outputX x outputY px.
     * maxBitmapSize caps the size the source is decoded at for the crop screen; title is the crop
     * screen's toolbar title.
     */
    public static void crop(Activity activity, Uri source, Uri destination, int maxBitmapSize,
                            String title, int outputX, int outputY) {
        UCrop.Options options = new UCrop.Options();
        options.setMaxBitmapSize(maxBitmapSize);
        options.setToolbarTitle(title);
        UCrop.of(source, destination)
                .withAspectRatio(outputX, outputY)
                .withMaxResultSize(outputX, outputY)
                .withOptions(options)
                .start(activity);
    }

    /**
     * The cropped image's uri from the crop screen's result intent; null when there is none.
     */
    public static Uri getOutput(Intent result) {
        return result == null ? null : UCrop.getOutput(result);
    }
}
