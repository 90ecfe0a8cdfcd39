package com.symenia.octofile.bean

import com.symenia.octofile.bean.database.Equipment

/**
 * Bundles an id, its files, the target Equipment and an optional password.
 */
data class Task(
    val id: String,
    val files: List<TaskFile>,
    val equipment: Equipment,
    val password: String?
)
