/*
 * Immutable value of three strings plus a WEP check.
 */
package com.symenia.octofile.bean

data class WiFiInformation(
    val S: String,
    val T: String,
    val P: String
) {
    /**
     * Exact, case-sensitive comparison, so "wep" gives false.
     */
    fun isWEP(): Boolean = T == "WEP"
}
