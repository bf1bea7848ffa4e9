/*
 * Decides whether a permission request can be answered at once or needs the system dialog. check
 * narrows the item's permissions to those the manifest declares when runIgnorePermission is set.
 * It reports granted straight away when all are held or the platform has no runtime permissions.
 * Otherwise it hands the request to a new PermissionFragment, which answers the listener later.
 * isGranted is shared with that fragment for its own re-checks.
 */
package cn.galbelor.aop.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests. Permissions already held go straight to permissionGranted; the
 * others are asked for by a headless fragment added to the activity, which reports the outcome.
 */
public class CheckPermission {

    private static final String TAG_FRAGMENT = "cn.galbelor.aop.permission.PermissionFragment";

    private final Activity mActivity;

    private CheckPermission(Activity activity) {
        mActivity = activity;
    }

    /**
     * activity must be a FragmentActivity (the headless fragment lives in its fragment manager).
     */
    public static CheckPermission instance(Activity activity) {
        return new CheckPermission(activity);
    }

    public void check(PermissionItem item, PermissionListener listener) {
        // If every permission is undeclared, the array is empty, isGranted returns true for it,
        // and the listener hears granted.
        String[] permissions = item.runIgnorePermission ? declaredOnly(mActivity, item.permissions) : item.permissions;
        // Below API 23 permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(mActivity, permissions)) {
            listener.permissionGranted();
            return;
        }
        // The fragment sends the request from its onCreate, so adding it to the activity is what
        // starts the flow.
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(item, permissions, listener);
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG_FRAGMENT)
                .commitAllowingStateLoss();
    }

    /**
     * True only when every permission is granted; an empty array yields true.
     */
    static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] declaredOnly(Context context, String[] permissions) {
        String[] declared = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // When the package info cannot be read, nothing counts as declared, so every permission is
        // dropped.
        List<String> declaredList = declared == null ? new ArrayList<String>() : Arrays.asList(declared);
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (declaredList.contains(permission)) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }
}
