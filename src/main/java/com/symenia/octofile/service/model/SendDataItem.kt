/*
 * An id paired with an optional file path and an optional Uri.
 */
package com.symenia.octofile.service.model

import android.net.Uri

data class SendDataItem(
    val id:String,
    val path:String?,
    val uri:Uri?,
){

}
