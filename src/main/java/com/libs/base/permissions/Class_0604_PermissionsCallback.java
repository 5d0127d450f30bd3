/*
 * Callbacks for one permission request, reported by request code: all granted, some denied, some
 * permanently denied, or a return from the settings screen.
 */
package com.libs.base.permissions;

import java.util.List;

public interface Class_0604_PermissionsCallback {

    /**
     * 全部权限已经被允许
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * 有部分权限被拒绝
     */
    void onPermissionsDenied(int requestCode, List<String> perms);

    /**
     * 有部分权限被永久拒绝
     */
    void onSomePermissionPermanentlyDenied(int requestCode, List<String> deniedPermissions);

    /**
     * 设置页面返回
     */
    void onSettingBack();
}
