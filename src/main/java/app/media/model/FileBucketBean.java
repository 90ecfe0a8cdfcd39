/*
 * Identifies a MediaStore image bucket by its id and display name. Two buckets are equal when both
 * strings match, with null matching only null. hashCode is the id hash times 31 plus the name
 * hash, nulls counting as 0, so a bucket with both fields null hashes to 0.
 */
package app.media.model;

import kotlin.jvm.internal.Intrinsics;

public final class FileBucketBean {
    public final String bucketId;
    public final String bucketName;

    public FileBucketBean(final String bucketId, final String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    @Override
    public boolean equals(Object other) {
        boolean match;

        // The identity check returns true before any string is compared.
        if (this != other) {
            if (other instanceof FileBucketBean) {
                FileBucketBean oBucket = (FileBucketBean) other;
                if (Intrinsics.areEqual(bucketId, oBucket.bucketId)
                        && Intrinsics.areEqual(bucketName, oBucket.bucketName)) {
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
        // The id and name are read into locals before hashing.
        String id = this.bucketId;
        int result = id != null ? id.hashCode() : 0;
        String name = this.bucketName;
        return (result * 31 + (name != null ? name.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "FileBucketBean(id=" + this.bucketId + ", name=" + this.bucketName + ")";
    }
}
