package com.symenia.octofile.bean

/**
 * Groups a message uuid and title with content that holds a url.
 */
data class ServiceMessageBean(
    val uuid: String,
    val title: String,
    val content: ServiceMessageContentBean
)
