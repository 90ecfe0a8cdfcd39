/*
 * Identifies a file to send by its uri and lazily works out the name and size shown for it.
 * Equality and hashing use only the uri, so the id does not affect matching. previewInformation
 * keeps its first non-null result in previewBean. A null result is stored as well, but since null
 * is not treated as cached, the next call computes again.
 */
package com.symenia.octofile.bean

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.clipboard.ClipUtils.hourFormat
import java.io.File
import java.util.Date

data class SendFileBean @JvmOverloads constructor(val uri: Uri, val id: String = OFUUID.getUUID()) {
    private var previewBean: FilePreviewBean? = null

    /**
     * Two beans with the same uri but different ids are equal, and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        return other is SendFileBean && uri == other.uri
    }

    override fun hashCode(): Int {
        return uri.hashCode()
    }

    fun previewInformation(resolver: ContentResolver): FilePreviewBean? {
        if (previewBean != null) {
            return previewBean
        }

        var filePreviewBean: FilePreviewBean? = null

        // Content uris get name and size from the provider's OpenableColumns; other schemes are
        // read as file paths.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            resolver.query(uri, null, null, null, null)?.apply {
                use { cursor ->
                    val nameColumnIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeColumnIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // No row, e.g. an item removed after it was picked, gives no preview.
                    if (!cursor.moveToFirst()) return@use

                    var fileName: String? = cursor.getString(nameColumnIndex)

                    if (fileName.isNullOrEmpty()) {
                        // No display name: build one from the current time, the uri hash and the MIME extension
                        fileName = resolver.getType(uri) ?: "application/octet-stream"
                        val suffix: String =
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(fileName)
                                ?: "txt"

                        // For image/png this gives time_hash.png; any slash is stripped so the
                        // name stays a single path segment.
                        fileName = "${hourFormat.format(Date())}_${uri.hashCode()}.$suffix"
                            .replace("/", "")

                    } else if (fileName.contains("/")) {
                        // A name with slashes is passed to URLUtil; if it guesses nothing, slashes
                        // become underscores, so a/b gives a_b.
                        val mimeFileName = URLUtil.guessFileName(fileName, null, null)

                        fileName = mimeFileName.ifEmpty {
                            fileName.replace("/", "_")
                        }
                    }

                    val fileSize = cursor.getLong(sizeColumnIndex)

                    filePreviewBean = FilePreviewBean(fileName, fileSize)
                }
            }
            previewBean = filePreviewBean
            return previewBean
        } else {
            // For non-content uris, File.length gives 0 for a missing file, so the preview still
            // gets a size.
            uri.path?.let {
                val file = File(it)

                filePreviewBean = FilePreviewBean(file.name, file.length())
            }
        }
        previewBean = filePreviewBean

        return previewBean
    }
}
