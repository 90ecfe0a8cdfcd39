/*
 * Lets Gson parse a JSON body into a Response typed by a subclass's argument, by making the
 * subclass itself the ParameterizedType handed to Gson. Use it as object : BaseResponse<Foo>()
 * {}.fromJson(json).
 */
package com.symenia.octofile.service.model

import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseResponse<T> : ParameterizedType {
    fun fromJson(json: String): Response<out T> = Gson().fromJson(json, this)

    override fun getRawType(): Type = Response::class.java

    override fun getOwnerType(): Type? = null

    override fun getActualTypeArguments(): Array<Type> {
        // Type arguments come from the concrete subclass, e.g. object : BaseResponse<Foo>() {}
        val type = javaClass.genericSuperclass
        // A subclass that names no type argument has a plain Class as its superclass, so it fails
        // here.
        if (type is Class<*>) throw RuntimeException("Missing type parameter")
        return (type as ParameterizedType).actualTypeArguments
    }
}
