/*
 * Holds the storage permission list checked and requested by the save-to-album switch.
 */
package app.media.save;

import android.Manifest;

public final class StoragePermissions {
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
