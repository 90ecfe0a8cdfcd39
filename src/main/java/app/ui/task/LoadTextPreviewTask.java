package app.ui.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

import com.symenia.octofile.adapter.FilePreviewTextRecyclerViewAdapter;
import com.symenia.octofile.ui.fragment.FilePreviewFragment;

import j.a.c0;
import j.a.u_2;

import java.io.InputStream;
import java.util.List;

import t.l;
import t.o.d;
import t.o.j.a.h;
import t.q.b.p_2;
import unnamed.TextPreviewCallbacks;

/**
 * Reads the lines behind a content Uri, then launches ApplyTextPreviewTask on c0.a() to show them.
 */
public final class LoadTextPreviewTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final Uri uri;
    public final ContentResolver resolver;
    public final FilePreviewFragment fragment;

    /**
     * Builds a fresh task with the same Uri, resolver and fragment, bound to the given completion
     * and scope. A null completion throws.
     */
    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        LoadTextPreviewTask loadTextPreviewTask = new LoadTextPreviewTask(this.uri, completion, this.resolver, this.fragment);
        loadTextPreviewTask.scope = (u_2) obj;
        return (d<l>) (d) loadTextPreviewTask;
    }

    @Override
    public final Object invoke(u_2 receiver, d<? super l> completion) {
        return ((LoadTextPreviewTask) (Object) d(receiver, completion)).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
        try {
            o.j.b.h.K0(obj);
            u_2 launchScope = this.scope;
            InputStream openInputStream = this.resolver.openInputStream(this.uri);
            // If the resolver returns no stream, nothing is launched and the progress bar stays
            // visible.
            if (openInputStream != null) {
                List readLines = FilePreviewFragment.readLines(this.fragment, openInputStream);
                // This null-completion instance serves only as a template: d() copies it with the
                // real completion when launched.
                ApplyTextPreviewTask applyTextPreviewTask = new ApplyTextPreviewTask(readLines, null);
                o.j.b.h.m0(launchScope, c0.a(), null, applyTextPreviewTask, 2, null);
            }
            return l.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public LoadTextPreviewTask(Uri uri, d completion, ContentResolver contentResolver, FilePreviewFragment filePreviewFragment) {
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
     * UI step: hides the progress bar, installs a new URI_PREVIEW text adapter and hands it the
     * lines read earlier. It touches views, so it must run on the main thread.
     */
    public final class ApplyTextPreviewTask extends h implements p_2<u_2, d<? super l>, Object> {
        public u_2 scope;
        private final List textBuffer;

        @Override
        public final d<l> d(Object obj, d<?> completion) {
            if (completion == null) {
                t.q.c.h.h("completion");
                throw null;
            }
            ApplyTextPreviewTask applyTextPreviewTask = new ApplyTextPreviewTask(this.textBuffer, completion);
            applyTextPreviewTask.scope = (u_2) obj;
            return (d<l>) (d) applyTextPreviewTask;
        }

        @Override
        public final Object invoke(u_2 receiver, d<? super l> completion) {
            return ((ApplyTextPreviewTask) (Object) d(receiver, completion)).e(l.a);
        }

        @Override
        public final Object e(Object obj) {
            o.j.b.h.K0(obj);
            ProgressBar progressBar = (ProgressBar) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.progressBar);
            t.q.c.h.b(progressBar, "progressBar");
            progressBar.setVisibility(8);
            RecyclerView recyclerView = (RecyclerView) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            t.q.c.h.b(recyclerView, "textRecyclerView");
            // The layout manager is set before the adapter is attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(LoadTextPreviewTask.this.fragment.getActivity()));
            FilePreviewFragment previewFragment = LoadTextPreviewTask.this.fragment;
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
            previewFragment.textAdapter = new FilePreviewTextRecyclerViewAdapter(activity, TextPreviewCallbacks.URI_PREVIEW);
            RecyclerView recyclerView2 = (RecyclerView) LoadTextPreviewTask.this.fragment.findCachedView(ViewIds.textRecyclerView);
            t.q.c.h.b(recyclerView2, "textRecyclerView");
            recyclerView2.setAdapter(FilePreviewFragment.getTextAdapter(LoadTextPreviewTask.this.fragment));
            // The lines are set only after the adapter is attached to the list.
            FilePreviewFragment.getTextAdapter(LoadTextPreviewTask.this.fragment).setDataList(this.textBuffer);
            return l.a;
        }

        public ApplyTextPreviewTask(List list, d completion) {
            super(2, completion);
            this.textBuffer = list;
        }
    }
}
