package com.symenia.octofile.activity

import android.view.View

/**
 * Click listener that does nothing.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        return
    }
}
