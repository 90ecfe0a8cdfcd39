/*
 * Coroutine body that sends a quick-copy text to nearby devices and reports the outcome.
 * invokeSuspend builds a result handler, checks that the sender and the content are present, then
 * passes the content as a string-type clipboard payload to ClipboardSender with the handler as its
 * callback. The handler reaches the activity through owner.owner, hides the progress overlay and
 * shows one toast for a success, no equipment nearby or failure result. create builds each fresh
 * instance with the same content and owner for the new completion.
 */
package app.media.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.ClipboardDataOuterClass;
import com.symenia.octofile.ui.activity.QuickCopyItemClickListener;

import app.ViewIds;
import app.discovery.ClipboardSender;
import app.discovery.SendResult;
import app.util.ToastRunnable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class QuickCopyJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String content;
    /**
     * The click listener that launched this job; its own owner field is the activity whose views
     * and strings the handler uses.
     */
    public final QuickCopyItemClickListener owner;
    /**
     * Set by create from the launch receiver; invokeSuspend does not read it.
     */
    public CoroutineScope scope;

    public QuickCopyJob(String content, Continuation completion, QuickCopyItemClickListener quickCopyItemClickListener) {
        super(2, completion);
        this.content = content;
        this.owner = quickCopyItemClickListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            QuickCopyJob quickCopyJob = new QuickCopyJob(this.content, completion, this.owner);
            quickCopyJob.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) quickCopyJob;
        }
        // A null completion is rejected here by a check that throws.
        Intrinsics.checkNotNullParameter(completion, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> completion) {
        return ((QuickCopyJob) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before anything is sent.
        ResultKt.throwOnFailure(obj);
        ClipboardSender clipboardSender = ClipboardSender.INSTANCE;

        // Hides the progress overlay and shows a toast for the send result.
        final class QuickCopyResultHandler extends Lambda<Unit> implements Function1<SendResult, Unit> {
            public QuickCopyResultHandler() {
                super(1);
            }

            @Override
            public Unit invoke(SendResult sendResult) {
                // A null result makes the check throw, so the overlay stays visible.
                if (sendResult == null) {
                    Intrinsics.checkNotNullParameter(sendResult, "it");
                    throw null;
                }
                // The overlay is hidden for every non-null result, even when none of the checks
                // below shows a toast.
                ConstraintLayout constraintLayout = (ConstraintLayout) QuickCopyJob.this.owner.owner.findCachedViewById(ViewIds.progressContent);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "progressContent");
                constraintLayout.setVisibility(View.GONE);
                // The three checks are separate ifs, but they compare one value, so at most one
                // toast is shown.
                if (sendResult == SendResult.Success) {
                    Activity activity = QuickCopyJob.this.owner.owner;
                    String string = activity.getString(R.string.send_devices_quick_copy_result_success);
                    // On the main thread the toast is shown at once; on any other thread it is
                    // posted through a Handler on the main looper.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, string));
                    }
                }
                if (sendResult == SendResult.NoEquipmentNearby) {
                    Activity activity = QuickCopyJob.this.owner.owner;
                    String string = activity.getString(R.string.send_devices_quick_copy_result_no_equipment_nearby);
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, string));
                    }
                }
                if (sendResult == SendResult.Failed) {
                    Activity activity = QuickCopyJob.this.owner.owner;
                    String string = activity.getString(R.string.send_devices_quick_copy_result_error);
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, string));
                    }
                }
                return Unit.INSTANCE;
            }
        }

        QuickCopyResultHandler quickCopyResultHandler = new QuickCopyResultHandler();
        // A missing sender or null content throws before any send, so the overlay is left as it
        // was.
        if (clipboardSender == null) {
            throw null;
        }
        if (this.content == null) {
            Intrinsics.checkNotNullParameter(this.content, "content");
            throw null;
        }
        // The second argument is passed as null, and the content type marks the payload as a plain
        // string.
        clipboardSender.send(this.content, null, ClipboardDataOuterClass.ContentType.STRING, quickCopyResultHandler);
        return Unit.INSTANCE;
    }
}
