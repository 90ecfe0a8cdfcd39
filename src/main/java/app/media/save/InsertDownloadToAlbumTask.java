package app.media.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.net.UriKt;

import com.symenia.octofile.ui.activity.MainActivity;


import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okio.BufferedSink;
import okio.Okio;
import com.tonyodev.fetch2.Download;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.MainActivity$insertDownloadToAlbumQVersion$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class InsertDownloadToAlbumTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final MainActivity activity;
    public final Download download;

    // Builds a fresh task with the same activity and download, bound to the given completion and
    // scope. A null completion throws instead.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        InsertDownloadToAlbumTask insertDownloadToAlbumTask = new InsertDownloadToAlbumTask(this.activity, this.download, completion);
        insertDownloadToAlbumTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) insertDownloadToAlbumTask;
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((InsertDownloadToAlbumTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            o.j.b.h.K0(obj);
            // This name is used twice: for the extension lookup below and as the MediaStore
            // display name.
            String fileName = t.w.h.F(this.download.getFile(), "/", null, 2);
            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(fileName);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            // An unknown extension gives a null MIME type, and then the whole save is skipped
            // rather than failing.
            if (mimeTypeFromExtension != null && (t.w.h.c(mimeTypeFromExtension, "image/", false, 2) || t.w.h.c(mimeTypeFromExtension, "video/", false, 2))) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", mimeTypeFromExtension);
                contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS);
                // While is_pending is 1, the row is hidden from other apps. It stays hidden until
                // the copy finishes and the flag is cleared below.
                contentValues.put("is_pending", new Integer(1));
                ContentResolver contentResolver = this.activity.getContentResolver();
                // A null row Uri is the only case here that reports failure, through the
                // RuntimeException in the else branch.
                Uri insert = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                if (insert != null) {
                    OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                    if (openOutputStream != null) {
                        Throwable failure = null;
                        try {
                            t.q.c.h.b(openOutputStream, "outputStream");
                            BufferedSink sink = Okio.buffer(Okio.sink(openOutputStream));
                            File file = UriKt.toFile(this.download.getFileUri());
                            if (file == null) {
                                t.q.c.h.h("$this$source");
                                throw null;
                            }
                            // Copies the whole file, then flushes it to the output stream.
                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                sink.writeAll(Okio.source(fileInputStream));
                            }
                            sink.close();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            throw thrown;
                        } finally {
                            // Closes the output stream on both success and failure, passing along
                            // any thrown error.
                            o.j.b.h.r(openOutputStream, failure);
                        }
                    }
                    // This runs whether or not an output stream was obtained, so the row always
                    // leaves the pending state once inserted.
                    contentValues.clear();
                    contentValues.put("is_pending", new Integer(0));
                    int update = contentResolver.update(insert, contentValues, null, null);
                    new Integer(update).intValue();
                } else {
                    throw new RuntimeException("Save file to album failed");
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public InsertDownloadToAlbumTask(MainActivity mainActivity, Download download, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.download = download;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
