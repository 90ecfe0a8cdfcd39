package com.symenia.octofile.activity

import f.i.a.a

/**
 * Callback that ignores the list it receives.
 */
object ListResultCallback : a {
    override fun a(data: Any?) {
    }
}
