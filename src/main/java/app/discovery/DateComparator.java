package app.discovery;

import com.symenia.octofile.bean.NsdServiceInfoBean;

import java.util.Comparator;

public final class DateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Orders beans by getDate(). Both arguments must be NsdServiceInfoBean.
        return o.j.b.h.t(((NsdServiceInfoBean) t).getDate(), ((NsdServiceInfoBean) t2).getDate());
    }

}
