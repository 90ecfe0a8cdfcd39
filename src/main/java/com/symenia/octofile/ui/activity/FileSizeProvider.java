/*
 * Zero-argument function object that reports the byte size of a file queued for sending. It opens
 * the file's URI read-only through the application's content resolver and asks the descriptor for
 * its stat size. invoke simply applies statSize to the bean given to the constructor.
 */
package com.symenia.octofile.ui.activity;

import android.os.ParcelFileDescriptor;

import com.symenia.octofile.Application;
import com.symenia.octofile.bean.SendFileBean;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class FileSizeProvider extends Lambda<Long> implements Function0<Long> {
    public final SendFileBean bean;

    @Override
    public Long invoke() {
        return statSize(this.bean);
    }

    // Size of the content, or -1 when it can't be determined.
    public final long statSize(SendFileBean file) {
        // Stays -1 when the resolver returns no descriptor or when any exception is thrown while
        // opening or stat-ing, since every exception is swallowed.
        long size = -1L;

        try {
            ParcelFileDescriptor descriptor = Application.getContext().getContentResolver().openFileDescriptor(file.getUri(), "r");
            if (descriptor != null) {
                // getStatSize itself reports -1 when the descriptor does not refer to a file with
                // a known size.
                size = descriptor.getStatSize();
                descriptor.close();
            }
        } catch (Exception ignored) {
        }

        return size;
    }

    public FileSizeProvider(SendFileBean bean) {
        // Arity 0 for the Lambda base, matching Function0.
        super(0);
        this.bean = bean;
    }
}
