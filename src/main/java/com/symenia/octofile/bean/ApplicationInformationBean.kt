/*
 * Holds one application's name, package name, optional icon, optional version and size.
 */
package com.symenia.octofile.bean

import android.graphics.drawable.Drawable

data class ApplicationInformationBean(
    val name: String,        // 名称
    val packageName: String, // 包名
    val logo: Drawable?,     // 图标
    val version: String?,    // 版本号
    val size: Long           // 大小
)
