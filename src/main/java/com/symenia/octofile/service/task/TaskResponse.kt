/*
 * Carries a status code and message with string data that may be null.
 */
package com.symenia.octofile.service.task

data class TaskResponse(
        val code: Int,
        val message: String,
        val data: String?
)
