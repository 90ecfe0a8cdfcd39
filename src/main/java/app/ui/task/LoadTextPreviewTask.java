/*
 * Two coroutine bodies split the preview of content behind a Uri between reading and main-thread
 * display. The outer task opens the Uri through the content resolver, reads its lines with
 * FilePreviewFragment.readLines, and launches the inner task in its own scope on the main
 * dispatcher. The inner task hides the progress bar, sets a vertical linear layout, builds a
 * Uri-preview text adapter, attaches it and supplies the lines. When the resolver returns no
 * stream, nothing is launched and the views stay as they were.
 */
package app.ui.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

import com.symenia.octofile.adapter.FilePreviewTextRecyclerViewAdapter;
import com.symenia.octofile.ui.fragment.FilePreviewFragment;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.InputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the lines behind a content Uri, then launches ApplyTextPreviewTask on Dispatchers.Main to show them.
 */
public final class LoadTextPreviewTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Set by create() to the receiver scope of the copy; the display task is launched in this
     * scope.
     */
    public CoroutineScope scope;
    public final Uri uri;
    /**
     * Opens the Uri in invokeSuspend; create() passes the same resolver to each copy.
     */
    public final ContentResolver resolver;
    public final FilePreviewFragment fragment;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A null completion throws inside checkNotNullParameter before any copy is made.
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        LoadTextPreviewTask loadTextPreviewTask = new LoadTextPreviewTask(this.uri, completion, this.resolver, this.fragment);
        loadTextPreviewTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) loadTextPreviewTask;
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((LoadTextPreviewTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // Launching in the receiver scope makes the display task a child of the same scope.
            CoroutineScope launchScope = this.scope;
            // An exception from openInputStream, such as FileNotFoundException, leaves through
            // sneakyThrow, while a null stream just skips the preview.
            InputStream openInputStream = this.resolver.openInputStream(this.uri);
            if (openInputStream != null) {
                // Unlike the file variant there is no size check, so an empty source still
                // launches the display task with whatever readLines returns.
                List readLines = FilePreviewFragment.readLines(this.fragment, openInputStream);
                // This null-completion instance serves only as a template: create() copies it with the
                // real completion when launched.
                ApplyTextPreviewTask applyTextPreviewTask = new ApplyTextPreviewTask(readLines, null);
                // Dispatchers.getMain() moves the view work to the main thread, and
                // CoroutineStart.DEFAULT schedules it right away.
                BuildersKt.launch(launchScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, applyTextPreviewTask);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public LoadTextPreviewTask(Uri uri, Continuation completion, ContentResolver contentResolver, FilePreviewFragment filePreviewFragment) {
        super(2, completion);
        this.uri = uri;
        this.resolver = contentResolver;
        this.fragment = filePreviewFragment;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reaches the fragment through LoadTextPreviewTask.this, so it has to be created from an outer
     * task instance.
     */
    public final class ApplyTextPreviewTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        /**
         * The lines read from the Uri, handed unchanged to the adapter.
         */
        private final List textBuffer;

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            }
            // Each copy keeps the same lines; only the completion and scope differ.
            ApplyTextPreviewTask applyTextPreviewTask = new ApplyTextPreviewTask(this.textBuffer, completion);
            applyTextPreviewTask.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) applyTextPreviewTask;
        }

        @Override
        public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
            return ((ApplyTextPreviewTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            ProgressBar progressBar = (ProgressBar) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.progressBar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "textRecyclerView");
            // Without a layout manager the RecyclerView lays out no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(LoadTextPreviewTask.this.fragment.getActivity()));
            FilePreviewFragment previewFragment = LoadTextPreviewTask.this.fragment;
            FragmentActivity activity = previewFragment.getActivity();
            // A fragment no longer attached to an activity returns null here, and the task throws
            // a NullPointerException before any adapter exists.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            // A new adapter is built on each run, tagged with the Uri-preview callbacks instead of
            // the file-preview ones.
            previewFragment.textAdapter = new FilePreviewTextRecyclerViewAdapter(activity, TextPreviewCallbacks.URI_PREVIEW);
            RecyclerView recyclerView2 = (RecyclerView) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "textRecyclerView");
            // The adapter is attached to the list first and given the lines afterwards through
            // setDataList.
            recyclerView2.setAdapter(FilePreviewFragment.getTextAdapter(LoadTextPreviewTask.this.fragment));
            FilePreviewFragment.getTextAdapter(LoadTextPreviewTask.this.fragment).setDataList(this.textBuffer);
            return Unit.INSTANCE;
        }

        public ApplyTextPreviewTask(List list, Continuation completion) {
            super(2, completion);
            this.textBuffer = list;
        }
    }
}
