/*
 * Inflates a layout resource with the context's LayoutInflater; with attachToRoot false, parent
 * only supplies layout params.
 */
package app.ui.base.core.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class OFView {
    public static View inflateLayout(Context context, int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layout, parent, attachToRoot);
    }
}
