/*
 * Immutable record of a file type, messages, a console name and file names.
 */
package com.symenia.octofile.bean

data class ReceiveSwitchData(
    val FileType: String,
    val DownloadMes: String,
    val PhotoHelpMes: String,
    val MovieHelpMes: String,
    val ConsoleName: String,
    val FileNames: List<String>
)
