package app.ui.task;

import android.content.ContentResolver;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

import com.symenia.octofile.adapter.FilePreviewTextRecyclerViewAdapter;
import com.symenia.octofile.ui.fragment.FilePreviewFragment;

import j.a.c0;
import j.a.u_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import t.l;
import t.o.d;
import t.o.j.a.h;
import t.q.b.p_2;
import unnamed.TextPreviewCallbacks;

/**
 * Reads the lines of a local file path, then launches ApplyFilePreviewTask on c0.a() to show them.
 */
public final class LoadFilePreviewTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final String path;
    public final ContentResolver resolver;
    public final FilePreviewFragment fragment;

    /**
     * Builds a fresh task with the same path, resolver and fragment, bound to the given completion
     * and scope. A null completion throws.
     */
    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        LoadFilePreviewTask loadFilePreviewTask = new LoadFilePreviewTask(this.path, completion, this.resolver, this.fragment);
        loadFilePreviewTask.scope = (u_2) obj;
        return (d<l>) (d) loadFilePreviewTask;
    }

    @Override
    public final Object invoke(u_2 receiver, d<? super l> completion) {
        return ((LoadFilePreviewTask) (Object) d(receiver, completion)).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
        try {
            o.j.b.h.K0(obj);
            u_2 launchScope = this.scope;
            File file = new File(this.path);
            // A missing or zero-length file launches nothing, so the progress bar stays visible.
            if (file.exists() && file.length() > 0) {
                FileInputStream fileInputStream = new FileInputStream(file);
                List readLines = FilePreviewFragment.readLines(this.fragment, fileInputStream);
                // This null-completion instance serves only as a template: d() copies it with the
                // real completion when launched.
                ApplyFilePreviewTask applyFilePreviewTask = new ApplyFilePreviewTask(readLines, null);
                o.j.b.h.m0(launchScope, c0.a(), null, applyFilePreviewTask, 2, null);
            }
            return l.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public LoadFilePreviewTask(String str, d completion, ContentResolver contentResolver, FilePreviewFragment filePreviewFragment) {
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
     * UI step: hides the progress bar, installs a new FILE_PREVIEW text adapter and hands it the
     * lines read earlier. It touches views, so it must run on the main thread.
     */
    public final class ApplyFilePreviewTask extends h implements p_2<u_2, d<? super l>, Object> {
        public u_2 scope;
        private final List textBuffer;

        @Override
        public final d<l> d(Object obj, d<?> completion) {
            if (completion == null) {
                t.q.c.h.h("completion");
                throw null;
            }
            ApplyFilePreviewTask applyFilePreviewTask = new ApplyFilePreviewTask(this.textBuffer, completion);
            applyFilePreviewTask.scope = (u_2) obj;
            return (d<l>) (d) applyFilePreviewTask;
        }

        @Override
        public final Object invoke(u_2 receiver, d<? super l> completion) {
            return ((ApplyFilePreviewTask) (Object) d(receiver, completion)).e(l.a);
        }

        @Override
        public final Object e(Object obj) {
            o.j.b.h.K0(obj);
            ProgressBar progressBar = (ProgressBar) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.progressBar);
            t.q.c.h.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
            RecyclerView recyclerView = (RecyclerView) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            t.q.c.h.b(recyclerView, "textRecyclerView");
            // The layout manager is set before the adapter is attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(LoadFilePreviewTask.this.fragment.getActivity()));
            FilePreviewFragment previewFragment = LoadFilePreviewTask.this.fragment;
            FragmentActivity activity = previewFragment.getActivity();
            // getActivity() is null once the fragment is detached. In that case this step throws
            // instead of showing the text.
            if (activity == null) {
                t.q.c.h.g();
                throw null;
            }
            t.q.c.h.b(activity, "activity!!");
            // A new adapter is created on every run, so the state of any earlier adapter is
            // dropped.
            previewFragment.textAdapter = new FilePreviewTextRecyclerViewAdapter(activity, TextPreviewCallbacks.FILE_PREVIEW);
            RecyclerView recyclerView2 = (RecyclerView) LoadFilePreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            t.q.c.h.b(recyclerView2, "textRecyclerView");
            recyclerView2.setAdapter(FilePreviewFragment.getTextAdapter(LoadFilePreviewTask.this.fragment));
            // The lines are set only after the adapter is attached to the list.
            FilePreviewFragment.getTextAdapter(LoadFilePreviewTask.this.fragment).setDataList(this.textBuffer);
            return l.a;
        }

        public ApplyFilePreviewTask(List list, d completion) {
            super(2, completion);
            this.textBuffer = list;
        }
    }
}
