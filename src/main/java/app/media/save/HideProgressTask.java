package app.media.save;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;

import com.symenia.octofile.ui.activity.ReceiveActivity.netServiceBrowser;

import j.a.u_2;

import t.l;
import t.o.d;
import t.o.j.a.e;
import t.o.j.a.h;
import t.q.b.p_2;

@e(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onReceivingCoordinatorCompleted$2$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
public final class HideProgressTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final netServiceBrowser holder;

    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        HideProgressTask hideProgressTask = new HideProgressTask(this.holder, completion);
        hideProgressTask.scope = (u_2) obj;
        return (d<l>) (d) hideProgressTask;
    }

    @Override
    public final Object invoke(u_2 receiver, d<? super l> completion) {
        return ((HideProgressTask) (Object) d(receiver, completion)).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
        o.j.b.h.K0(obj);
        ConstraintLayout constraintLayout = (ConstraintLayout) this.holder.activity.findCachedView(ViewIds.progressContent);
        t.q.c.h.b(constraintLayout, "progressContent");
        // 8 is View.GONE, so the overlay takes no layout space.
        constraintLayout.setVisibility(8);
        this.holder.activity.finish();
        return l.a;
    }

    public HideProgressTask(netServiceBrowser netservicebrowser, d completion) {
        super(2, completion);
        this.holder = netservicebrowser;
    }
}
