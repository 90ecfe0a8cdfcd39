/*
 * A reply with a code, a message and a single Device as data.
 */
package com.symenia.octofile.service.model

data class DeviceResponse(
    val code: Int,
    val message: String,
    val data: Device,
) {

}
