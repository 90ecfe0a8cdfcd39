/*
 * Turns clipboard contents into uris. Existing item uris are kept, and text or HTML is written to
 * new UTF-8 files in the documents directory, whose paths are returned as uris. hasTextContent and
 * getFirstText scan the items in the same order and accept text before HTML within an item.
 * IOExceptions from writing are rethrown unchecked.
 */
package app.clipboard;

import android.content.ClipData;
import android.net.Uri;

import com.symenia.octofile.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 剪贴板内容处理。提取文本转换为文件并返回uri。
 */
public final class ClipUtils {

    /**
     * Shared by every call of saveTextToFile to build the timestamp part of the file names.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
    

    /**
     * 提取剪贴板内容，文本和html内容保存为文件后一并返回uri，没有内容时返回null
     */
    public static final List<Uri> extractUris(ClipData clipData) {
        int c = clipData.getItemCount();
        ArrayList<Uri> uris = new ArrayList<>();
        // One item can contribute up to three uris, in the order uri, text file, HTML file. For
        // example, the items {uri} and {text, html} give three uris.
        for (int i = 0; i < c; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            if (item != null) {
                Uri uri = item.getUri();
                if (uri != null) uris.add(uri);
            }
            CharSequence text = item != null ? item.getText() : null;
            if (text != null && text.length() > 0) {
                uris.add(saveTextToFile("clipboard_", text.toString(), ".txt"));
            }
            String html = item != null ? item.getHtmlText() : null;
            if (html != null && html.length() > 0) {
                // HTML also gets the .txt extension, so the markup is saved as plain text beside
                // the item's text file.
                uris.add(saveTextToFile("clipboard_", html, ".txt"));
            }
        }
        // An empty list becomes null, so callers must test for null rather than for emptiness.
        return uris.size() > 0 ? uris : null;
    }

    public static final Uri saveTextToFile(String prefix, String content, String extendName) {

        // The name is the prefix, fourteen timestamp digits (yyyyMMddHHmmss) and the extension. A
        // later save in the same second adds _1, _2, ... before the extension, so none is overwritten.
        final String stamp = prefix + timestampFormat.format(new Date());
        File file = new File(Application.getDocumentsPath(), stamp + extendName);
        // Example: if clipboard_<stamp>.txt and clipboard_<stamp>_1.txt already exist, the loop
        // stops at n = 2.
        for (int n = 1; file.exists(); n++) {
            file = new File(Application.getDocumentsPath(), stamp + "_" + n + extendName);
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The writer closes first, also when writing fails, so its buffered characters are
            // flushed into the stream.
            try (FileOutputStream fo = new FileOutputStream(file);
                 OutputStreamWriter so = new OutputStreamWriter(fo, "utf8")) {
                so.append(content);
            }
        } catch (IOException e) {
            // Writing errors escape as the checked IOException without wrapping, so extractUris
            // stops at the first item that fails.
            throw sneakyThrow(e);
        }
        return Uri.parse(file.getPath());
    }
    
    /**
     * 是否为文本类的剪贴板内容
     */
    public static final boolean hasTextContent(ClipData clipData) {
        int c = clipData.getItemCount();
        for (int i = 0; i < c; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            CharSequence text = item != null ? item.getText() : null;
            // Returns true at the first non-empty text or HTML. An item with only a uri does not
            // count, and zero items give false.
            if (text != null && text.length() > 0) {
                return true;
            }
            CharSequence html = item != null ? item.getHtmlText() : null;
            if (html != null && html.length() > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 返回第一项文本内容，或者为null
     */
    public static final String getFirstText(ClipData clipData) {
        int c = clipData.getItemCount();
        for (int i = 0; i < c; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            CharSequence text = item != null ? item.getText() : null;
            // Within one item text wins over HTML, and items with neither are skipped.
            if (text != null && text.length() > 0) {
                return text.toString();
            }
            String html = item != null ? item.getHtmlText() : null;
            if (html != null && html.length() > 0) {
                return html;
            }
        }
        return null;
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
