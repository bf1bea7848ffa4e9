// Stand-in for Android-skin-support's SkinCompatManager (skin.support): the app always runs on its
// built-in light skin; no skin packages are loaded.
package skin.support;

public class SkinCompatManager {

    private static SkinCompatManager instance;

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) instance = new SkinCompatManager();
        return instance;
    }

    public boolean isLightMode() {
        return true;
    }

    public boolean isNightMode() {
        return false;
    }

    /** The built-in skin has the empty name. */
    public String getCurSkinName() {
        return "";
    }
}
