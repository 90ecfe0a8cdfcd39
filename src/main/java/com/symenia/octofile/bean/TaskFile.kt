package com.symenia.octofile.bean

/**
 * Pairs a file id with its name; both are required strings.
 */
data class TaskFile(
    val fid: String,
    val name: String
)
