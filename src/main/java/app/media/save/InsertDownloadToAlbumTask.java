/*
 * Coroutine body that copies a finished download into shared storage through MediaStore, but only
 * when its MIME type contains image/ or video/. It takes the display name and MIME type from the
 * download's file path, inserts a pending row, streams the file's bytes into that row with Okio,
 * and then clears the pending flag. Failures, including checked I/O exceptions, leave
 * invokeSuspend unchanged through sneakyThrow. create and invoke follow the copy-then-run pattern,
 * carrying the activity and download over to each copy.
 */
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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okio.BufferedSink;
import okio.Okio;
import com.tonyodev.fetch2.Download;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.MainActivity$insertDownloadToAlbumQVersion$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class InsertDownloadToAlbumTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final MainActivity activity;
    public final Download download;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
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
            ResultKt.throwOnFailure(obj);
            // Takes the text after the last slash as the file name, e.g. /data/x/photo.jpg gives
            // photo.jpg; a path with no slash is used whole.
            String fileName = StringsKt.substringAfterLast(this.download.getFile(), "/", this.download.getFile());
            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(fileName);
            // The extension comes from the name, e.g. photo.jpg gives jpg, and the platform MIME
            // map turns jpg into image/jpeg; an unknown extension gives null.
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            // A null MIME type, or one containing neither image/ nor video/, skips the save and
            // the task returns Unit without any row being inserted.
            if (mimeTypeFromExtension != null && (StringsKt.contains(mimeTypeFromExtension, "image/", false) || StringsKt.contains(mimeTypeFromExtension, "video/", false))) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", mimeTypeFromExtension);
                contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS);
                // A pending value of 1 keeps the new row hidden from other apps until the copy
                // finishes and the flag is set back to 0.
                contentValues.put("is_pending", 1);
                ContentResolver contentResolver = this.activity.getContentResolver();
                // insert returns null when the provider refuses the row, which leads to the
                // RuntimeException in the else branch.
                Uri itemUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                if (itemUri != null) {
                    OutputStream openOutputStream = contentResolver.openOutputStream(itemUri);
                    if (openOutputStream != null) {
                        Throwable failure = null;
                        try {
                            Intrinsics.checkNotNullExpressionValue(openOutputStream, "outputStream");
                            BufferedSink sink = Okio.buffer(Okio.sink(openOutputStream));
                            File file = UriKt.toFile(this.download.getFileUri());
                            // A null file is rejected with an exception before any bytes are
                            // copied.
                            if (file == null) {
                                Intrinsics.checkNotNullParameter(file, "$this$source");
                                throw null;
                            }
                            // Copies the whole file, then flushes it to the output stream.
                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                sink.writeAll(Okio.source(fileInputStream));
                            }
                            // Closing the sink flushes Okio's buffer into the output stream, so
                            // the last buffered bytes reach the row.
                            sink.close();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            throw thrown;
                        } finally {
                            // Closes the output stream whether or not the copy threw; a close
                            // error during a failure is attached to that failure as suppressed.
                            CloseableKt.closeFinally(openOutputStream, failure);
                        }
                    }
                    // The values are cleared so the update changes only the pending flag, which
                    // makes the finished row visible.
                    contentValues.clear();
                    contentValues.put("is_pending", 0);
                    contentResolver.update(itemUri, contentValues, null, null);
                } else {
                    throw new RuntimeException("Save file to album failed");
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unwrapped even though
            // invokeSuspend declares none.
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
