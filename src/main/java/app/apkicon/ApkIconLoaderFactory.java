package app.apkicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import o.d.a.n.v.n;
import o.d.a.n.v.o_2;
import o.d.a.n.v.r_2;

/**
 * apk图标加载器工厂
 */
public final class ApkIconLoaderFactory implements o_2<Uri, Drawable> {
    
    public final Context context;
    
    public ApkIconLoaderFactory(Context context) {
        this.context = context;
    }
    
    @Override
    public n<Uri, Drawable> b(r_2 factory) {
        return new ApkIconModelLoader(context);
    }
}
