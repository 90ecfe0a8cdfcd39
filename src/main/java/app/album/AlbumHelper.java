package app.album;

import android.content.ContentValues;

import java.io.File;

/**
 * Builds the media store row of a downloaded file for the album below Android Q, where a row
 * names the file by its path.
 */
public final class AlbumHelper {
    public static final AlbumHelper INSTANCE = new AlbumHelper();

    private AlbumHelper() {
    }

    public boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * The time the download was made, in milliseconds, stands for the time it was taken; a
     * download with no time takes the present.
     */
    public long toDateTaken(long created) {
        return created > 0 ? created : System.currentTimeMillis();
    }

    /**
     * The row's path, name, size and dates; the caller adds the type and what belongs to it.
     */
    public ContentValues createContentValues(String path, long dateTaken) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("_size", file.length());
        values.put("date_added", dateTaken / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        return values;
    }
}
