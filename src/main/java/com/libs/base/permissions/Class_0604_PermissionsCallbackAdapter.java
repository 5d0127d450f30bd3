/*
 * Adapter with empty bodies for every Class_0604_PermissionsCallback method, so a subclass
 * overrides only the outcomes it handles. Any method it does not override does nothing.
 */
package com.libs.base.permissions;

import java.util.List;

public abstract class Class_0604_PermissionsCallbackAdapter implements Class_0604_PermissionsCallback {

    /**
     * 全部权限已经被允许
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    /**
     * 有部分权限被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * 有部分权限被永久拒绝
     */
    @Override
    public void onSomePermissionPermanentlyDenied(int requestCode, List<String> deniedPermissions) {
    }

    /**
     * 设置页面返回
     */
    @Override
    public void onSettingBack() {

    }
}
