/*
 * Orders FileBucketBean values by bucketName, with a null name sorting before any non-null name
 * through compareValues. T must be a FileBucketBean or compare throws ClassCastException.
 */
package app.media.sort;

import java.util.Comparator;

import app.media.model.FileBucketBean;
import kotlin.comparisons.ComparisonsKt;

public final class BucketNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // Only the name is compared, so buckets with the same name and different ids compare as 0.
        String aBucket = ((FileBucketBean) a).bucketName;
        String bBucket = ((FileBucketBean) b).bucketName;

        return ComparisonsKt.compareValues(aBucket, bBucket);
    }
}
