package com.symenia.octofile.activity

import com.yanzhenjie.permission.Action

/**
 * Callback that ignores the list it receives.
 */
object ListResultCallback : Action<List<String>> {
    override fun onAction(data: List<String>?) {
    }
}
