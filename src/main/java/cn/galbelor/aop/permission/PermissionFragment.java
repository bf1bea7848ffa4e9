/*
 * Runs one permission request inside a headless fragment and reports its outcome. setRequest must
 * be called before the fragment is added, because onCreate asks for the permissions using the
 * fields it sets. Refused permissions may get the rationale dialog once, which re-asks only for
 * them. They may then get the settings dialog, whose return re-checks the whole set. Each ending
 * clears the request and removes the fragment before the listener is called.
 */
package cn.galbelor.aop.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment of one CheckPermission request. It asks for the permissions when created;
 * on a refusal it may explain and ask once more (rationalMessage), then offer the settings page
 * (needGotoSetting), and finally reports to the listener and removes itself.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_PERMISSION = 0x2a;
    private static final int REQUEST_SETTING = 0x2b;

    private PermissionItem mItem;
    /**
     * The permissions actually asked for; fewer than the item's when undeclared ones were dropped.
     */
    private String[] mPermissions;
    private PermissionListener mListener;
    /**
     * Limits the rationale to one showing, so a second refusal goes to onDenied instead of asking
     * again.
     */
    private boolean mRationaleShown;

    void setRequest(PermissionItem item, String[] permissions, PermissionListener listener) {
        mItem = item;
        mPermissions = permissions;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without a request: nothing to ask or report.
        if (mItem == null) {
            remove();
            return;
        }
        requestPermissions(mPermissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // mItem is null once the request has finished, so a late result is ignored.
        if (requestCode != REQUEST_PERMISSION || mItem == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults lines up with permissions index by index; e.g. [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] leaves denied as [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request comes back empty; the permissions then count as they stand.
        if (permissions.length == 0) {
            // Each permission is checked on its own, so only the ones not held are added.
            for (String permission : mPermissions) {
                if (!CheckPermission.isGranted(getActivity(), new String[]{permission})) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            finishGranted();
            return;
        }
        // The rationale needs all three: not shown yet, a message set, and the system wanting a
        // rationale for at least one refused permission, which it does not after the user chose
        // not to be asked again.
        if (!mRationaleShown && !TextUtils.isEmpty(mItem.rationalMessage) && shouldShowRationale(denied)) {
            mRationaleShown = true;
            showRationale(denied);
        } else {
            onDenied(denied);
        }
    }

    private boolean shouldShowRationale(List<String> denied) {
        for (String permission : denied) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private void showRationale(final List<String> denied) {
        new AlertDialog.Builder(getActivity())
                .setMessage(mItem.rationalMessage)
                .setCancelable(false)
                .setPositiveButton(mItem.rationalButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the refused permissions are asked again; the answer returns here
                        // with mRationaleShown now true, so another refusal goes to onDenied.
                        requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSION);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDenied(denied);
                    }
                })
                .show();
    }

    private void onDenied(List<String> denied) {
        if (!mItem.needGotoSetting) {
            finishDenied();
            return;
        }
        // E.g. deniedMessage "Please allow:" with CAMERA refused gives "Please allow:" followed by
        // a new line and CAMERA's label; a null message starts the text empty.
        StringBuilder message = new StringBuilder(mItem.deniedMessage == null ? "" : mItem.deniedMessage);
        for (String permission : denied) {
            message.append("\n").append(permissionLabel(permission));
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton(mItem.settingText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        // The outcome comes to onActivityResult under REQUEST_SETTING, whatever
                        // the user did on the page.
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishDenied();
                    }
                })
                .show();
    }

    /**
     * The system's label of the permission, or its short name (e.g. READ_PHONE_STATE).
     */
    private String permissionLabel(String permission) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence label = info.loadLabel(pm);
            // A label equal to the permission string itself says no more than the short name, so
            // it falls through to it.
            if (!TextUtils.isEmpty(label) && !permission.contentEquals(label)) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // E.g. android.permission.CAMERA gives CAMERA; a name without a dot comes back whole,
        // since lastIndexOf returns -1.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    /**
     * Back from the settings page: the permissions decide the outcome as they now stand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SETTING || mItem == null) {
            return;
        }
        // The whole requested set is checked, not just the refused ones, so anything still missing
        // ends as denied.
        if (CheckPermission.isGranted(getActivity(), mPermissions)) {
            finishGranted();
        } else {
            finishDenied();
        }
    }

    private void finishGranted() {
        // The listener is copied first because remove clears mListener; clearing before the
        // callback also makes any later result see mItem as null.
        PermissionListener listener = mListener;
        remove();
        listener.permissionGranted();
    }

    private void finishDenied() {
        PermissionListener listener = mListener;
        remove();
        listener.permissionDenied();
    }

    private void remove() {
        mItem = null;
        mListener = null;
        // Without a fragment manager there is nothing to remove from; the fields are cleared
        // either way.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
