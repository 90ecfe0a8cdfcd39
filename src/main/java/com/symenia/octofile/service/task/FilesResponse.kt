/*
 * Carries a status code and message with a list of File entries.
 */
package com.symenia.octofile.service.task

import com.symenia.octofile.service.model.File

data class FilesResponse(val code: Int,
                         val message: String,
                         val data: List<File>)
