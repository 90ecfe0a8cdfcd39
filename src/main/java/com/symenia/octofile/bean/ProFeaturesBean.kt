/*
 * Wraps one title string; two instances are equal when their titles match.
 */
package com.symenia.octofile.bean

data class ProFeaturesBean(val title: String)
