/*
 * Groups application entries under a name, in a list that can be changed in place.
 */
package com.symenia.octofile.bean

data class ApplicationListCategoryBean(
    val name: String,                                   // 名称
    val list: MutableList<ApplicationInformationBean>   // 列表
)
