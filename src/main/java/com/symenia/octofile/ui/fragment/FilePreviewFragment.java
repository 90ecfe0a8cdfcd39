package com.symenia.octofile.ui.fragment;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.symenia.octofile.R;
import com.symenia.octofile.adapter.FilePreviewTextRecyclerViewAdapter;
import com.symenia.octofile.base.fragment.OFBaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.ui.task.LoadFilePreviewTask;
import app.ui.task.LoadTextPreviewTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import com.symenia.octofile.util.AppHelpers;

/**
 * One page of FilePreviewActivity, for the file in the argument "uri". An image is shown as it
 * is; a text file is read into lines in the background (LoadFilePreviewTask for a file path,
 * LoadTextPreviewTask for a content Uri) and listed; any other file shows its type icon. A
 * content Uri is judged by its resolver type, a file by its extension.
 */
public final class FilePreviewFragment extends OFBaseFragment {
    public FilePreviewTextRecyclerViewAdapter textAdapter;
    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_preview;
    }

    @Override
    public void initView(View view) {
        Uri uri = getArguments() != null ? getArguments().getParcelable("uri") : null;
        if (uri == null) {
            findCachedView(ViewIds.progressBar).setVisibility(View.GONE);
            return;
        }
        ContentResolver resolver = requireContext().getContentResolver();
        boolean content = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
        String type = content ? resolver.getType(uri) : null;
        int icon = AppHelpers.fileIcon(uri.getLastPathSegment());
        if (type != null ? type.startsWith("text/") : icon == R.drawable.file_icon_text) {
            // The task hides the spinner once the lines are listed.
            if (content) {
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadTextPreviewTask(uri, null, resolver, this));
            } else {
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadFilePreviewTask(uri.getPath(), null, resolver, this));
            }
            return;
        }
        findCachedView(ViewIds.progressBar).setVisibility(View.GONE);
        ImageView imageView = (ImageView) findCachedView(ViewIds.imageView);
        imageView.setVisibility(View.VISIBLE);
        if (type != null ? type.startsWith("image/") : icon == R.drawable.file_icon_image) {
            Glide.with(this).load(uri).into(imageView);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(icon);
        }
    }

    public static FilePreviewTextRecyclerViewAdapter getTextAdapter(FilePreviewFragment fragment) {
        return fragment.textAdapter;
    }

    /**
     * All lines of the stream as UTF-8, without their line ends; the stream is closed.
     */
    public static List<String> readLines(FilePreviewFragment fragment, InputStream stream) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Looks views up in the page's root view, which exists from inflation on; each id is searched
     * once while found.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null && this.rootView != null) {
            view = this.rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
