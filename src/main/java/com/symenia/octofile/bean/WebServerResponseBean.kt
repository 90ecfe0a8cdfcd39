/*
 * Carries a response as an integer code, a message and an optional payload, and serializes the
 * whole object to JSON with a new Gson instance on each call; the companion holds shared success
 * and unsupported responses with no payload.
 */
package com.symenia.octofile.bean

import com.google.gson.Gson

data class WebServerResponseBean<T>(
    val code: Int,
    val message: String,
    val data: T?
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    /**
     * Computed on each read, so it follows the code passed to the constructor.
     */
    val isSuccess: Boolean
        get() {
            return code == WebServerResponseBeanKt.success
        }

    companion object {
        val succeeded = WebServerResponseBean<WebServerResponseDataBean?>(WebServerResponseBeanKt.success, "success", null)
        val failed = WebServerResponseBean<WebServerResponseDataBean?>(WebServerResponseBeanKt.unsupported, "unsupported", null)
    }
}
