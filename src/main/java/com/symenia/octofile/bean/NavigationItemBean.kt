package com.symenia.octofile.bean

// 导航栏 Item
data class NavigationItemBean(
    val type: Int,                                            // 类型
    val code: Int = 0,                                        // 数字
    val information: NavigationItemInformationBean =          // 信息
        NavigationItemInformationBean()
)
