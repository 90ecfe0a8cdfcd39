/*
 * Carries a navigation entry's optional title and description, an icon int defaulting to 0, and a
 * badge flag.
 */
package com.symenia.octofile.bean

data class NavigationItemInformationBean(
    val title: String? = null,
    val icon: Int = 0,
    val badge: Boolean = false,
    val description: String? = null
)
