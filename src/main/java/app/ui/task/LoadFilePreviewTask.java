/*
 * Two coroutine bodies split a file preview between reading and main-thread display. The outer
 * task checks that the path names a non-empty file, reads its lines through
 * FilePreviewFragment.readLines, and launches the inner task in its own scope on the main
 * dispatcher. The inner task hides the progress bar, sets a vertical linear layout, builds a
 * file-preview text adapter, attaches it and hands it the lines. A missing or empty file launches
 * nothing and leaves the views untouched.
 */
package app.ui.task;

import android.content.ContentResolver;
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

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the lines of a local file path, then launches ApplyFilePreviewTask on Dispatchers.Main to show them.
 */
public final class LoadFilePreviewTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Set by create() to the receiver scope of the copy; the display task is launched in this
     * scope.
     */
    public CoroutineScope scope;
    public final String path;
    public final ContentResolver resolver;
    public final FilePreviewFragment fragment;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A null completion throws inside checkNotNullParameter before any copy is made.
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        LoadFilePreviewTask loadFilePreviewTask = new LoadFilePreviewTask(this.path, completion, this.resolver, this.fragment);
        loadFilePreviewTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) loadFilePreviewTask;
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((LoadFilePreviewTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // Launching in the receiver scope makes the display task a child of the same scope
            // instead of a detached job.
            CoroutineScope launchScope = this.scope;
            File file = new File(this.path);
            // For example, a zero-length file or a path that does not exist yields no preview and
            // no exception.
            if (file.exists() && file.length() > 0) {
                FileInputStream fileInputStream = new FileInputStream(file);
                List readLines = FilePreviewFragment.readLines(this.fragment, fileInputStream);
                // This null-completion instance serves only as a template: create() copies it with the
                // real completion when launched.
                ApplyFilePreviewTask applyFilePreviewTask = new ApplyFilePreviewTask(readLines, null);
                // Dispatchers.getMain() moves the view work to the main thread, and
                // CoroutineStart.DEFAULT schedules it right away.
                BuildersKt.launch(launchScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, applyFilePreviewTask);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Errors from opening or reading the file, such as FileNotFoundException, pass through
            // unchanged even though none are declared.
            throw sneakyThrow(thrown);
        }
    }

    public LoadFilePreviewTask(String str, Continuation completion, ContentResolver contentResolver, FilePreviewFragment filePreviewFragment) {
        super(2, completion);
        this.path = str;
        this.resolver = contentResolver;
        this.fragment = filePreviewFragment;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reaches the fragment through LoadFilePreviewTask.this, so it has to be created from an outer
     * task instance.
     */
    public final class ApplyFilePreviewTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public CoroutineScope scope;
        /**
         * The lines read by the outer task, handed unchanged to the adapter.
         */
        private final List textBuffer;

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            if (completion == null) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                throw null;
            }
            // Each copy keeps the same lines; only the completion and scope differ.
            ApplyFilePreviewTask applyFilePreviewTask = new ApplyFilePreviewTask(this.textBuffer, completion);
            applyFilePreviewTask.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) applyFilePreviewTask;
        }

        @Override
        public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
            return ((ApplyFilePreviewTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            ProgressBar progressBar = (ProgressBar) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.progressBar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
            progressBar.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "textRecyclerView");
            // Without a layout manager the RecyclerView lays out no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(LoadFilePreviewTask.this.fragment.getActivity()));
            FilePreviewFragment previewFragment = LoadFilePreviewTask.this.fragment;
            FragmentActivity activity = previewFragment.getActivity();
            // A fragment no longer attached to an activity returns null here, and the task throws
            // a NullPointerException instead of building the adapter.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            // A new adapter is built on each run and tagged with the file-preview callbacks; the
            // Uri variant differs only in this argument.
            previewFragment.textAdapter = new FilePreviewTextRecyclerViewAdapter(activity, TextPreviewCallbacks.FILE_PREVIEW);
            RecyclerView recyclerView2 = (RecyclerView) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "textRecyclerView");
            // The adapter is attached to the list first and given the lines afterwards through
            // setDataList.
            recyclerView2.setAdapter(FilePreviewFragment.getTextAdapter(LoadFilePreviewTask.this.fragment));
            FilePreviewFragment.getTextAdapter(LoadFilePreviewTask.this.fragment).setDataList(this.textBuffer);
            return Unit.INSTANCE;
        }

        public ApplyFilePreviewTask(List list, Continuation completion) {
            super(2, completion);
            this.textBuffer = list;
        }
    }
}
