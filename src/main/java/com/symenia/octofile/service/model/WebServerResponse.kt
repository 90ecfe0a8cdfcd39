/*
 * A reply body with a code, a message and any data, turned into JSON by Gson.
 */
package com.symenia.octofile.service.model

import com.google.gson.Gson

data class WebServerResponse(
    var code:Int,
    var message:String,
    var data: Any?,
){
    companion object{
        val success = WebServerResponse(ResponseCode.success.code, "success", null)
        val fail = WebServerResponse(ResponseCode.nonsupport.code, "nonsupport", null)

    }
    /**
     * Gson's default settings leave out a null data field, so the success and fail replies carry
     * only code and message.
     */
    fun toJson() : String{
        return Gson().toJson(this)
    }
}
