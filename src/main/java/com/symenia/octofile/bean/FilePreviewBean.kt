/*
 * Holds a file's name together with its size as a Long.
 */
package com.symenia.octofile.bean

data class FilePreviewBean(
    val name: String,
    val size: Long
)
