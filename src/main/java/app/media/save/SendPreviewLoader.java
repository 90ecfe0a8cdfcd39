/*
 * Builds one preview row for each file in AppState.shared.files and shows the rows on the
 * send-preview screen. invokeSuspend asks each SendFileBean for its name and size through the
 * activity's ContentResolver, then launches PreviewUiUpdate on the main dispatcher. That nested
 * coroutine hides the progress bar, stores the rows in activity.items, hands them to the recycler
 * adapter and writes the file count into the toolbar title. create and invoke make a fresh copy
 * bound to a scope and completion and run its body once.
 */
package app.media.save;

import android.content.ContentResolver;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.ViewIds;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.symenia.octofile.state.AppState;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.FilePreviewBean;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.bean.SendFilePreviewBean;
import com.symenia.octofile.ui.activity.SendPreviewActivity;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.SendPreviewActivity$updateRecyclerViewList$1", f = "SendPreviewActivity.kt", l = {}, m = "invokeSuspend")
public final class SendPreviewLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Set only by create; invokeSuspend launches the UI update in this scope.
    public CoroutineScope coroutineScope;
    public final SendPreviewActivity activity;

    public SendPreviewLoader(SendPreviewActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            SendPreviewLoader sendPreviewLoader = new SendPreviewLoader(this.activity, completion);
            sendPreviewLoader.coroutineScope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) sendPreviewLoader;
        }
        // A literal null is passed, so a null completion always ends in checkNotNullParameter's
        // exception.
        Intrinsics.checkNotNullParameter(null, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SendPreviewLoader) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // No suspension points follow, so this checks the only result the body is resumed with.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = this.coroutineScope;
        // Rows follow the item order of the shared AppState.files.
        Iterable files = AppState.shared.files;
        final List previews = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
        for (SendFileBean sendFileBean : (Iterable<SendFileBean>) files) {
            ContentResolver contentResolver = this.activity.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "contentResolver");
            // Preview lookups happen in this body, not in the UI coroutine, which only receives
            // the finished list.
            FilePreviewBean previewInformation = sendFileBean.previewInformation(contentResolver);
            String name;
            // A missing preview, or one without a name, gives an empty name; the size falls back
            // to 0 only when the preview itself is missing. Example: a file whose
            // previewInformation is null yields a row with name "" and size 0.
            if (previewInformation == null || (name = previewInformation.getName()) == null) {
                name = "";
            }
            previews.add(new SendFilePreviewBean(sendFileBean, name, previewInformation != null ? previewInformation.getSize() : 0L));
        }
        final class PreviewUiUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope coroutineScope;

            public PreviewUiUpdate(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                if (completion != null) {
                    PreviewUiUpdate previewUiUpdate = new PreviewUiUpdate(completion);
                    previewUiUpdate.coroutineScope = (CoroutineScope) obj;
                    return (Continuation<Unit>) (Continuation) previewUiUpdate;
                }
                Intrinsics.checkNotNullParameter(null, "completion");
                throw null;
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((PreviewUiUpdate) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                // The progress bar is hidden before the list is set, whatever the list's length.
                ProgressBar progressBar = (ProgressBar) SendPreviewLoader.this.activity.findCachedView(ViewIds.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                progressBar.setVisibility(View.GONE);
                SendPreviewActivity sendPreviewActivity = SendPreviewLoader.this.activity;
                List<SendFilePreviewBean> list = previews;
                if (list == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$requireNoNulls");
                    throw null;
                }
                // Every element is checked for null before the list is stored; a null element
                // raises IllegalArgumentException naming the list.
                for (SendFilePreviewBean sendFilePreviewBean : list) {
                    if (sendFilePreviewBean == null) {
                        throw new IllegalArgumentException("null element found in " + list + '.');
                    }
                }
                sendPreviewActivity.items = list;
                BaseRecyclerAdapter baseRecyclerAdapter = SendPreviewLoader.this.activity.recyclerAdapter;
                // recyclerAdapter must be initialized before this runs, or an
                // uninitialized-property exception is thrown.
                if (baseRecyclerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerAdapter");
                    throw null;
                }
                // The adapter gets the list just stored in items, read back through getItems.
                baseRecyclerAdapter.setDataList(SendPreviewActivity.getItems(SendPreviewLoader.this.activity));
                Toolbar toolbar = (Toolbar) SendPreviewLoader.this.activity.findCachedView(ViewIds.toolbar);
                Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
                String string = SendPreviewLoader.this.activity.getString(R.string.home_preview_message);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.home_preview_message)");
                // The count fills the placeholder of home_preview_message, for example 3 when
                // AppState holds three files.
                String format = String.format(string, SendPreviewActivity.getItems(SendPreviewLoader.this.activity).size());
                Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                toolbar.setTitle(format);
                return Unit.INSTANCE;
            }
        }
        // Launched on the main dispatcher because it touches views; this body returns without
        // waiting for it.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PreviewUiUpdate(null));
        return Unit.INSTANCE;
    }
}
