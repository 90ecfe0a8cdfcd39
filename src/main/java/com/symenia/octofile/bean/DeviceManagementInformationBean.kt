/*
 * Holds a title, an Int logo and a string tag for one entry.
 */
package com.symenia.octofile.bean

data class DeviceManagementInformationBean(
    val title: String,
    val logo: Int,
    val tag: String
)
