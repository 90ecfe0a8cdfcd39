package com.symenia.octofile.bean

/**
 * Two items with equal title, icon and tag compare equal.
 */
data class HomeItemBean(
    val title: String,      // 标题
    val icon: Int,          // 图标
    val tag: Int            // 标签
)
