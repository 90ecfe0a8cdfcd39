/*
 * Decides which uris point at an APK and, for those, gives Glide a fetcher for the icon, with the
 * uri as the cache key.
 */
package app.apkicon;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.symenia.octofile.bean.FilePreviewBean;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.symenia.octofile.util.AppHelpers;

/**
 * apk图标加载
 */
public final class ApkIconModelLoader implements ModelLoader {
    
    public final Context context;
    
    public ApkIconModelLoader(Context context) {
        this.context = context;
    }
    
    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        // File-like uris are judged by their path suffix and content uris by the name the preview
        // query reports. Both tests are case-sensitive, so "Demo.APK" is not handled.
        if (!"content".equals(uri.getScheme())) {
            String path = uri.getPath();
            return path != null && path.endsWith(".apk");
        } else {
            ContentResolver resolver = context.getContentResolver();
            FilePreviewBean preview = AppHelpers.queryPreview(uri, resolver);
            String name = preview != null ? preview.getName() : null;
            return name != null && name.endsWith(".apk");
        }
    }
    
    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        // ObjectKey(uri) lets equal uris share cached results. Width, height and options are not
        // used.
        return new ModelLoader.LoadData<>(new ObjectKey(uri), new ApkIconFetcher(context, uri));
    }
}
