/*
 * Pairs a title with its detail text for one device information row.
 */
package com.symenia.octofile.bean

data class DeviceInformationItemBean(
    val title: String,
    val detail: String
)
