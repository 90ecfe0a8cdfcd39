/*
 * Reads every external image row from MediaStore and turns each row into a FileBean. For each row,
 * seven columns are read, a content URI is built from the row id, and the row's bucket id and name
 * are wrapped in a FileBucketBean. Every item gets the same icon resource. The list comes back in
 * the order the provider returns rows.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.symenia.octofile.R;

import java.util.ArrayList;
import java.util.List;

import app.media.model.FileBean;
import app.media.model.FileBucketBean;

import kotlin.jvm.internal.Intrinsics;

import static android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.BUCKET_ID;
import static android.provider.MediaStore.Images.Media.DATE_ADDED;
import static android.provider.MediaStore.Images.Media.DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static android.provider.MediaStore.Images.Media.MIME_TYPE;
import static android.provider.MediaStore.Images.Media.SIZE;
import static android.provider.MediaStore.Images.Media._ID;

public final class MediaLoader {

    public final ContentResolver resolver;

    /**
     * Only the resolver is kept, so the Context is not held after construction.
     */
    public MediaLoader(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
        this.resolver = contentResolver;
    }

    /**
     * 加载图像文件。
     */
    public final List<FileBean> loadImages() {
        Uri uri = EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "MediaStore.Images.Media.EXTERNAL_CONTENT_URI");
        List<FileBean> files = new ArrayList<FileBean>();

        String[] projection = new String[]{
                _ID,
                DISPLAY_NAME,
                SIZE,
                MIME_TYPE,
                DATE_ADDED,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME
        };

        // With no selection and no sort order, all image rows are returned in the provider's
        // default order.
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);

        // A null cursor gives an empty list instead of an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent; it
                // is looked up again for every row.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(SIZE));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MIME_TYPE));
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(DATE_ADDED));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(BUCKET_DISPLAY_NAME));

                // Each row gets a new bucket object, so images in the same bucket share equal
                // buckets but not the same instance.
                FileBucketBean bucket = new FileBucketBean(bucketId, bucketName);
                Uri imgUri = Uri.withAppendedPath(uri, id + "");
                // Every image gets the same miscellaneous file icon, boxed to Integer; dateAdded
                // is passed as MediaStore stores it, in seconds.
                FileBean imgItem = new FileBean(imgUri, displayName, size, mimeType, dateAdded, R.drawable.file_icon_misc, bucket);
                files.add(imgItem);
            }

            // The cursor is closed after the last row is read.
            cursor.close();
        }

        return files;
    }
}
