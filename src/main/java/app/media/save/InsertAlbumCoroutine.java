/*
 * Registers a finished download with the media store so it appears in the device's gallery. The
 * MIME type guessed from the file name's extension picks the image path or the video path. Each
 * path checks that the file exists, builds ContentValues through AlbumHelper, adds the date taken
 * and type-specific fields, and inserts a row into the external images or video table. Files whose
 * extension gives no MIME type, or a type that is neither image nor video, are skipped, and any
 * throwable is rethrown after the metadata reader is released.
 */
package app.media.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.symenia.octofile.ui.activity.MainActivity;

import app.album.AlbumHelper;

import java.io.IOException;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import com.tonyodev.fetch2.Download;

@DebugMetadata(
        c = "com.symenia.octofile.ui.activity.MainActivity$insertDownloadToAlbum$1",
        f = "MainActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class InsertAlbumCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope coroutineScope;

    public final MainActivity mainActivity;
    public final Download download;


    public InsertAlbumCoroutine(MainActivity mainActivity, Download download, Continuation completion) {
        super(2, completion);
        this.mainActivity = mainActivity;
        this.download = download;
    }

    @Override
    public final Continuation<Unit> create(Object userScope, Continuation<?> completion) {
        InsertAlbumCoroutine coroutine = new InsertAlbumCoroutine(this.mainActivity, this.download, completion);
        coroutine.coroutineScope = (CoroutineScope) userScope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope userScope, Continuation<? super Unit> completion) {
        return ((InsertAlbumCoroutine) (Object) this.create(userScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            ContentResolver contentResolver = null;

            // The part after the last '/' is used, or the whole path when it has none; for example
            // "/storage/Download/clip.mp4" gives the extension "mp4", which the platform map turns
            // into video/mp4.
            String extension = MimeTypeMap.getFileExtensionFromUrl(StringsKt.substringAfterLast(download.getFile(), "/", download.getFile()));
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (mimeType != null) {
                // This is a substring test, so a type such as image/png matches; the video test
                // below is a separate check, not an else branch.
                if (StringsKt.contains(mimeType, "image/", false)) {
                    AlbumHelper albumHelper = AlbumHelper.INSTANCE;
                    Context context = this.mainActivity;
                    String filePath = this.download.getFile();
                    long downloadTime = this.download.getCreated();
                    // Orientation is always written as 0; no image metadata is read.
                    int orientation = 0;

                    // Nothing is inserted when no file exists at the download path.
                    if (albumHelper.fileExists(filePath)) {
                        long dateTaken = albumHelper.toDateTaken(downloadTime);
                        ContentValues values = albumHelper.createContentValues(filePath, dateTaken);
                        // datetaken is put after createContentValues, so this value is what the
                        // row holds for that column.
                        values.put("datetaken", dateTaken);
                        values.put("orientation", orientation);

                        Locale locale = Locale.US;

                        String fileName = filePath.toLowerCase(locale);

                        // The row's type comes from the lowercase path suffix, not from the MIME
                        // type found above. For example, "Photo.PNG" becomes "photo.png" and gives
                        // image/png, while a suffix outside jpg, jpeg, png and gif, such as webp,
                        // falls back to image/jpeg.
                        String rowMimeType = "image/jpeg";
                        if (StringsKt.endsWith(fileName, "jpg", false) || StringsKt.endsWith(fileName, "jpeg", false)) {
                            rowMimeType = "image/jpeg";
                        } else if (StringsKt.endsWith(fileName, "png", false)) {
                            rowMimeType = "image/png";
                        } else if (StringsKt.endsWith(fileName, "gif", false)) {
                            rowMimeType = "image/gif";
                        }
                        values.put("mime_type", rowMimeType);
                        Context applicationContext = context.getApplicationContext();
                        contentResolver = applicationContext.getContentResolver();

                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                }
                if (StringsKt.contains(mimeType, "video/", false)) {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this.mainActivity, this.download.getFileUri());
                    String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // The duration string is parsed as milliseconds. A null or non-numeric value
                    // makes parseLong throw, which ends the coroutine through the catch below
                    // after the reader is released.
                    long duration = Long.parseLong(time);
                    AlbumHelper albumHelper = AlbumHelper.INSTANCE;
                    Context context = this.mainActivity;
                    String filePath = this.download.getFile();
                    long downloadTime = this.download.getCreated();

                    if (albumHelper.fileExists(filePath)) {
                        long dateTaken = albumHelper.toDateTaken(downloadTime);
                        ContentValues values = albumHelper.createContentValues(filePath, dateTaken);
                        values.put("datetaken", dateTaken);
                        // A zero or negative duration leaves the column out of the row.
                        if (duration > 0) {
                            values.put("duration", duration);
                        }

                        String fileName = filePath.toLowerCase();

                        // As with images, the suffix decides: mp4 or mpeg4 give video/mp4, 3gp
                        // gives video/3gp, and any other suffix, such as mkv, defaults to
                        // video/mp4.
                        String rowMimeType = "video/mp4";
                        if (StringsKt.endsWith(fileName, "mp4", false) || StringsKt.endsWith(fileName, "mpeg4", false)) {
                            rowMimeType = "video/mp4";
                        } else if (StringsKt.endsWith(fileName, "3gp", false)) {
                            rowMimeType = "video/3gp";
                        }
                        values.put("mime_type", rowMimeType);
                        contentResolver = context.getContentResolver();
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged through sneakyThrow; because the
            // coroutine was started with launch, it surfaces in the coroutine and not in the
            // caller's try block.
            throw sneakyThrow(thrown);
        } finally {
            // The metadata reader is freed also when reading or inserting the video throws.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
