/*
 * Pairs a discovered NsdServiceInfo with a Long date; equality compares both fields.
 */
package com.symenia.octofile.bean

import android.net.nsd.NsdServiceInfo

data class NsdServiceInfoBean(val date: Long, val serviceInfo: NsdServiceInfo)
