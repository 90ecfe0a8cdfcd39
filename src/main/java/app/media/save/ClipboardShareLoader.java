/*
 * Shares the current clipboard contents by handing them to the send-devices screen, or shows the
 * no-file dialog when there is nothing to share. A caller runs it as a coroutine: create binds a
 * fresh copy to a scope and completion, and invoke runs create and then invokeSuspend once.
 * invokeSuspend reads the primary clip for URIs and text. With neither,
 * MainActivity.showNoFileDialog runs directly; otherwise a nested SendDevicesLauncher coroutine is
 * launched on the main dispatcher to start SendDevicesActivity in QuickCopy mode and forward the
 * URIs.
 */
package app.media.save;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import app.clipboard.ClipUtils;
import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.ui.activity.SendDevicesActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ClipboardShareLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Set only in create; invokeSuspend uses it as the scope for launching the nested coroutine.
     */
    public CoroutineScope coroutineScope;
    public final ClipboardManager clipboard;
    public final MainActivity activity;

    public ClipboardShareLoader(ClipboardManager clipboard, Continuation completion, MainActivity activity) {
        super(2, completion);
        this.clipboard = clipboard;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            ClipboardShareLoader clipboardShareLoader = new ClipboardShareLoader(this.clipboard, completion, this.activity);
            clipboardShareLoader.coroutineScope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) clipboardShareLoader;
        }
        Intrinsics.checkNotNullParameter(completion, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ClipboardShareLoader) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List<Uri> list;
        // Rethrows the failure if this coroutine was resumed with one; the body has no suspension
        // points, so this is the only result it checks.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = this.coroutineScope;
        // No primary clip leaves the URI list null; when a clip exists, ClipUtils.extractUris
        // decides the list.
        ClipData primaryClip = this.clipboard.getPrimaryClip();
        if (primaryClip != null) {
            list = ClipUtils.extractUris(primaryClip);
        } else {
            list = null;
        }
        // The clip is fetched again for the text check, so the two reads can see different clips
        // if the clipboard changes in between.
        ClipData primaryClip2 = this.clipboard.getPrimaryClip();
        boolean hasText = primaryClip2 != null && ClipUtils.hasTextContent(primaryClip2);
        // The dialog appears only when there is no URI list and no text. A text-only clip still
        // goes to the send screen, with whatever list extractUris returned.
        if (list == null && !hasText) {
            MainActivity.showNoFileDialog(this.activity);
        } else {
            // Final copy so the local class can capture it; it is null here only when extractUris
            // gave no list but the clip has text.
            final List<Uri> clipUris = list;
            final class SendDevicesLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                public CoroutineScope coroutineScope;

                public SendDevicesLauncher(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                    if (completion != null) {
                        SendDevicesLauncher sendDevicesLauncher = new SendDevicesLauncher(completion);
                        sendDevicesLauncher.coroutineScope = (CoroutineScope) obj;
                        return (Continuation<Unit>) (Continuation) sendDevicesLauncher;
                    }
                    Intrinsics.checkNotNullParameter(completion, "completion");
                    throw null;
                }

                @Override
                public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                    return ((SendDevicesLauncher) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    // The send-devices screen is started with send type QuickCopy, then the URIs, which
                    // may be null, go to forwardSendFiles.
                    ClipboardShareLoader.this.activity.startActivity(new Intent(ClipboardShareLoader.this.activity, SendDevicesActivity.class).putExtra("SendDevicesActivityIntentExtraSendType", SendMode.QuickCopy.code));
                    MainActivity.forwardSendFiles(ClipboardShareLoader.this.activity, clipUris);
                    return Unit.INSTANCE;
                }
            }
            // Runs the launcher on the main dispatcher because it starts an activity; this method
            // returns Unit without waiting for it.
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SendDevicesLauncher(null));
        }
        return Unit.INSTANCE;
    }
}
