package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a text as a long toast when run; callers off the main thread post it to the main looper.
 */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String text;

    public ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
