package cn.galbelor.aop.permission;

/**
 * The permissions to ask for, with the texts and choices of the dialogs shown when they are
 * refused.
 */
public class PermissionItem {

    final String[] permissions;
    String deniedMessage;
    boolean needGotoSetting;
    String rationalButton;
    String rationalMessage;
    boolean runIgnorePermission;
    String settingText;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    /**
     * Opening text of the refusal dialog; the refused permissions are listed after it.
     */
    public PermissionItem deniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /**
     * Whether a refusal offers to open the app's settings page to grant there.
     */
    public PermissionItem needGotoSetting(boolean needGotoSetting) {
        this.needGotoSetting = needGotoSetting;
        return this;
    }

    /**
     * Button of the rationale dialog that asks again.
     */
    public PermissionItem rationalButton(String rationalButton) {
        this.rationalButton = rationalButton;
        return this;
    }

    /**
     * Explanation shown before asking a second time, when the system says one should be given.
     */
    public PermissionItem rationalMessage(String rationalMessage) {
        this.rationalMessage = rationalMessage;
        return this;
    }

    /**
     * Whether permissions this app cannot ask for (not declared in its manifest) are left out of
     * the request instead of counting as refused.
     */
    public PermissionItem runIgnorePermission(boolean runIgnorePermission) {
        this.runIgnorePermission = runIgnorePermission;
        return this;
    }

    /**
     * Button of the refusal dialog that opens the settings page.
     */
    public PermissionItem settingText(String settingText) {
        this.settingText = settingText;
        return this;
    }
}
