package com.symenia.octofile.bean

/**
 * Wraps the url string carried as a service message's content.
 */
data class ServiceMessageContentBean(
    val url: String
)
