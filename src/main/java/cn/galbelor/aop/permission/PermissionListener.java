/*
 * Receives the outcome of a CheckPermission.check request: granted or denied.
 */
package cn.galbelor.aop.permission;

public interface PermissionListener {

    void permissionGranted();

    void permissionDenied();
}
