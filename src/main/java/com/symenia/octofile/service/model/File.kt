/*
 * Names a file by id, name and path, and maps a file extension to a FileType.
 */
package com.symenia.octofile.service.model

data class File(
    var fid: String,
    var name: String,
    var path: String,
) {
    fun type(name: String): FileType {
        // Checks the argument, not the name property, ignoring case: "JPG" gives Image, and an
        // unknown extension gives Default.
        return when (name.lowercase()) {
            "png", "jpg", "jpeg", "heif", "heic" -> FileType.Image
            "strings", "plist", "txt", "log", "csv" -> FileType.Text
            "mp3" -> FileType.Audio
            "mp4", "mov" -> FileType.Video
            "7z", "rar", "zip" -> FileType.Archive
            else -> FileType.Default
        }
    }
}
