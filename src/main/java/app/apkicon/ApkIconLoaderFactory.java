/*
 * Gives Glide a loader that turns Uri models into Drawables; each build call creates a new
 * ApkIconModelLoader that shares the factory's context.
 */
package app.apkicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * apk图标加载器工厂
 */
public final class ApkIconLoaderFactory implements ModelLoaderFactory<Uri, Drawable> {
    
    public final Context context;
    
    public ApkIconLoaderFactory(Context context) {
        this.context = context;
    }
    
    @Override
    public ModelLoader<Uri, Drawable> build(MultiModelLoaderFactory factory) {
        return new ApkIconModelLoader(context);
    }

    /**
     * The factory holds no resources, so there is nothing to release.
     */
    @Override
    public void teardown() {
    }
}
