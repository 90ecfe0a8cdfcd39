/*
 * Holds the fixed fields of one media item and gives it value semantics over all seven fields.
 * equals and hashCode are consistent with each other, with a null field equal only to null and
 * hashing to 0. toString lists every field, including the bucket's own toString.
 */
package app.media.model;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class FileBean {
    public final FileBucketBean bucket;
    public final String displayName;
    /**
     * Boxed so that it can be null; a null icon equals only another null icon.
     */
    public final Integer resourceIcon;
    public final String mimeType;
    public final Uri uri;
    /**
     * Copied as given; MediaLoader supplies MediaStore's DATE_ADDED value in seconds.
     */
    public final long dateAdded;
    public final long size;

    /**
     * Uses a 24-hour pattern with seconds and a fixed US locale, so the output does not vary with
     * the device's locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public FileBean(
            final Uri uri,
            final String displayName,
            final long size,
            final String mimeType,
            final long dateAdded,
            final Integer resourceIcon,
            final FileBucketBean bucket) {
        this.uri = uri;
        this.displayName = displayName;
        this.size = size;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.resourceIcon = resourceIcon;
        this.bucket = bucket;
    }

    @Override
    public boolean equals(Object other) {
        boolean match;

        // The identity check returns true right away, before any field is compared.
        if (this != other) {
            if (other instanceof FileBean) {
                FileBean oMedia = (FileBean) other;
                // areEqual is null-safe, so two null fields count as equal.
                if (Intrinsics.areEqual(uri, oMedia.uri)
                        && Intrinsics.areEqual(displayName, oMedia.displayName)
                        && size == oMedia.size
                        && Intrinsics.areEqual(mimeType, oMedia.mimeType)
                        && dateAdded == oMedia.dateAdded
                        && Intrinsics.areEqual(resourceIcon, oMedia.resourceIcon)
                        && Intrinsics.areEqual(bucket, oMedia.bucket)) {
                    match = true;
                } else {
                    match = false;
                }
            } else {
                match = false;
            }
        } else {
            match = true;
        }

        return match;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain; nulls add 0.
        int result = (uri != null ? uri.hashCode() : 0) * 31;
        result = (result + (displayName != null ? displayName.hashCode() : 0)) * 31;
        // Longs are folded by XOR of their high and low halves, for example size 4294967298 gives
        // (int)(4294967298 ^ 1) = 3.
        result = ((result + (int) (size ^ size >>> 32)) * 31 + (mimeType != null ? mimeType.hashCode() : 0)) * 31;
        result = ((result + (int) (dateAdded ^ dateAdded >>> 32)) * 31 + (resourceIcon != null ? resourceIcon.hashCode() : 0)) * 31;
        // The bucket is added last, without a further multiply.
        return result + (bucket != null ? bucket.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FileBean(uri=" + uri + ", displayName=" + displayName + ", size=" + size + ", mimeType=" + mimeType + ", dateAdded=" + dateAdded + ", resourceIcon=" + resourceIcon + ", bucket=" + bucket + ")";
    }
}
