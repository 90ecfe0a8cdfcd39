/*
 * Tracks one file download: its source url, target file, progress, outcome and request.
 */
package com.symenia.octofile.service.task

import com.symenia.octofile.service.model.File
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError

/**
 * Only url and file are fixed; every other field can be reassigned.
 */
data class DownloadTaskInformation(
        val url: String,
        val file: File,
        var progress: Int,
        var complete: Boolean,
        var error: ANError?,
        var message: String?,
        var messageId: Int?,
        var size: String?,
        var request: ANRequest<*>?
)
