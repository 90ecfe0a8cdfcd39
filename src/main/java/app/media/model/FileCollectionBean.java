/*
 * Pairs a non-null list of FileBean with the bucket they belong to, which may be null. Equality
 * uses the list's own equals, so both lists need equal elements in the same order, plus equal
 * buckets.
 */
package app.media.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FileCollectionBean {
    public final List<FileBean> files;
    public final FileBucketBean bucket;

    public FileCollectionBean(List<FileBean> files, FileBucketBean bucket) {
        super();

        // A null list throws at construction, while a null bucket is accepted.
        if (files != null) {
            this.files = files;
            this.bucket = bucket;
        } else {
            Intrinsics.checkNotNullParameter(files, "files");
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        boolean match;

        if (this != other) {
            if (other instanceof FileCollectionBean) {
                FileCollectionBean oCollection = (FileCollectionBean) other;
                // List equality calls FileBean.equals on each pair of elements.
                if (Intrinsics.areEqual(files, oCollection.files)
                        && Intrinsics.areEqual(bucket, oCollection.bucket)) {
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
        List<FileBean> fileList = files;
        // The list's hashCode depends on every element's hashCode and on their order.
        int result = fileList != null ? fileList.hashCode() : 0;
        FileBucketBean fileBucket = bucket;
        return result * 31 + (fileBucket != null ? fileBucket.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FileCollectionBean(files=" + files + ", bucket=" + bucket + ")";
    }
}
