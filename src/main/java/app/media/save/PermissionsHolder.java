/*
 * Holds the camera permission name as an array for permission requests.
 */
package app.media.save;

public final class PermissionsHolder {
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
}
