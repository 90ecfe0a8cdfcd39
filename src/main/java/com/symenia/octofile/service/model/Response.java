/*
 * Generic reply envelope that Gson fills from server JSON. It holds a status code that defaults to
 * the success code, a message that is empty by default, and a payload of type T that DownloadTask
 * casts as needed.
 */
package com.symenia.octofile.service.model;

public final class Response<T> {

    public int code = ResponseCode.Companion.getSuccess().getCode();

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public String message = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public T data;

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }

}
