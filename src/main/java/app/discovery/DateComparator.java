/*
 * Orders NsdServiceInfoBean elements by their getDate value, ascending, with Kotlin compareValues
 * placing a null date first.
 */
package app.discovery;

import com.symenia.octofile.bean.NsdServiceInfoBean;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class DateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((NsdServiceInfoBean) t).getDate(), ((NsdServiceInfoBean) t2).getDate());
    }

}
