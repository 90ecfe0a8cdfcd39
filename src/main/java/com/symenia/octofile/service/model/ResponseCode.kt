/*
 * Numeric result codes for replies: 0 success, 1000 nonsupport, 1001 invalid password.
 */
package com.symenia.octofile.service.model

data class ResponseCode(
    val code: Int
) {
    companion object {
        val success = ResponseCode(0)
        val nonsupport = ResponseCode(1000)
        val invalidPassword = ResponseCode(1001)

    }
}
