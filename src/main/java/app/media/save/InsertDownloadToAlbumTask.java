package app.media.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.net.UriKt;

import com.symenia.octofile.ui.activity.MainActivity;

import j.a.u_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import o.j.a.a;
import t.l;
import t.o.d;
import t.o.j.a.e;
import t.o.j.a.h;
import t.q.b.p_2;

@e(c = "com.symenia.octofile.ui.activity.MainActivity$insertDownloadToAlbumQVersion$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class InsertDownloadToAlbumTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final MainActivity activity;
    public final a download;

    // Builds a fresh task with the same activity and download, bound to the given completion and
    // scope. A null completion throws instead.
    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        InsertDownloadToAlbumTask insertDownloadToAlbumTask = new InsertDownloadToAlbumTask(this.activity, this.download, completion);
        insertDownloadToAlbumTask.scope = (u_2) obj;
        return (d<l>) (d) insertDownloadToAlbumTask;
    }

    @Override
    public final Object invoke(u_2 receiver, d<? super l> completion) {
        return ((InsertDownloadToAlbumTask) (Object) d(receiver, completion)).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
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
                            v.f sink = o.j.b.h.k(new v.p_2(openOutputStream, new v.y()));
                            File file = UriKt.toFile(this.download.J0());
                            if (file == null) {
                                t.q.c.h.h("$this$source");
                                throw null;
                            }
                            FileInputStream fileInputStream = new FileInputStream(file);
                            v.n source = new v.n(fileInputStream, new v.y());
                            v.q_2 bufferedSink = (v.q_2) sink;
                            long copied = 0L;
                            while (true) {
                                // Copies in chunks of at most 8192 bytes. The loop ends only when
                                // C0 returns -1.
                                long read = source.C0(bufferedSink.d, 8192);
                                if (read == -1L) {
                                    new Long(copied);
                                    break;
                                }
                                copied += read;
                                bufferedSink.a();
                            }
                            bufferedSink.close();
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
            return l.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public InsertDownloadToAlbumTask(MainActivity mainActivity, a download, d completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.download = download;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
