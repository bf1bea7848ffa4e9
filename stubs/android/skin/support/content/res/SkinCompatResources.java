// Stand-in for Android-skin-support's SkinCompatResources (skin.support.content.res): with only the
// built-in skin, colours and drawables come straight from the app's own resources.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galmevo.standin.android.AppContextProvider;

public class SkinCompatResources {

    private static SkinCompatResources instance;

    private final Context context;

    private SkinCompatResources(Context context) {
        this.context = context;
    }

    public static synchronized SkinCompatResources getInstance() {
        if (instance == null) instance = new SkinCompatResources(AppContextProvider.context());
        return instance;
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }
}
