package rebus.permissionutils;

import android.Manifest;

/**
 * Replacement for the permission library, which no registry here serves: the permissions the app
 * asks for, each with its framework name.
 */
public enum PermissionEnum {
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }
}
